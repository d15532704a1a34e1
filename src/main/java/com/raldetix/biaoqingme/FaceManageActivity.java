/*
 * Manages saved faces. It shows them in a grid and opens a detail dialog on tap; in edit mode the
 * user ticks faces and deletes them after a confirmation dialog. The gender buttons open
 * FaceShopActivity for a result, and on RESULT_OK the list is reloaded and the detail dialog shows
 * the returned face. editMode decides what an item tap does, and detailDialog holds the current
 * dialog until onDismiss clears it.
 */
package com.raldetix.biaoqingme;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldetix.biaoqingme.adapter.FaceManagerAdapter;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.dialog.DeletePackageDialog;
import com.raldetix.biaoqingme.dialog.FaceChooseDialog;
import com.raldetix.biaoqingme.view.FaceChooseGenderDrawerLayout;
import com.raldetix.biaoqingme.view.RoleGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FaceManageActivity extends BaseActivity implements DialogInterface.OnDismissListener, AdapterView.OnItemClickListener, FaceChooseGenderDrawerLayout.OnOpenListener, RoleGridView.OnTouchBlankPositionListener {
    private RoleGridView gridView;
    FaceManagerAdapter faceAdapter;

    /**
     * Replaced by the loaded list in onCreate. onActivityResult later empties and refills it in
     * place.
     */
    List<FaceSettings> faces = new ArrayList<FaceSettings>();
    boolean editMode = false;

    private FaceChooseDialog detailDialog;
    private FaceChooseGenderDrawerLayout drawerLayout;
    LinearLayout deleteLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_manage);
        faces = FaceDataAccess.getAllFaces();
        faceAdapter = new FaceManagerAdapter(this, faces);
        // selectionListener is set by a field initializer, so it already exists when onCreate
        // runs.
        faceAdapter.setListener(selectionListener);
        gridView = (RoleGridView) findViewById(R.id.grid);
        gridView.setAdapter(faceAdapter);
        gridView.setEmptyView(findViewById(R.id.mFaceAlbumEmpty));
        gridView.setOnItemClickListener(this);
        gridView.setOnTouchBlankPositionListener(this);

        findViewById(R.id.enter_male_face).setOnClickListener(this);
        findViewById(R.id.enter_female_face).setOnClickListener(this);
        findViewById(R.id.edit).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.toggle).setOnClickListener(this);
        drawerLayout = (FaceChooseGenderDrawerLayout) findViewById(R.id.drawer);
        drawerLayout.setOpenListener(this);
        deleteLayout = (LinearLayout) findViewById(R.id.delete_ll);
        deleteLayout.setOnClickListener(this);
    }

    /**
     * 设置编辑模式
     *
     * @param on true为编辑模式，false为查看模式
     */
    void setEditMode(boolean on) {
        // Closes the gender drawer on every switch, in either direction.
        drawerLayout.collapse();
        if (on) {
            // Entering edit mode resets the delete button to its gray background.
            findViewById(R.id.delete_ll).setBackgroundResource(R.drawable.btn_corner_gray);
        }

        editMode = on;
        findViewById(R.id.edit).setVisibility(on ? View.GONE : View.VISIBLE);
        findViewById(R.id.cancel).setVisibility(on ? View.VISIBLE : View.GONE);
        // The adapter is switched and then refreshed so the grid redraws in the new mode.
        faceAdapter.setSelectMode(on);
        faceAdapter.notifyDataSetChanged();
        findViewById(R.id.delete_ll).setVisibility(on ? View.VISIBLE : View.GONE);
        findViewById(R.id.toggle).setVisibility(on ? View.GONE : View.VISIBLE);
        findViewById(R.id.back).setVisibility(on ? View.GONE : View.VISIBLE);
    }

    /*******************************************
     *             生命周期方法
     *******************************************/
    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy.
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
        }
        super.onDestroy();

        gridView = null;
        faceAdapter = null;
    }

    /*******************************************
     *              按钮点击事件
     *******************************************/

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.enter_female_face) {
            Intent intent = new Intent(this, FaceShopActivity.class);
            intent.putExtra("gender", "\u5973");
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.enter_male_face) {
            Intent intent = new Intent(this, FaceShopActivity.class);
            intent.putExtra("gender", "\u7537");
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.edit) {
            setEditMode(true);
        } else if (v.getId() == R.id.cancel) {
            setEditMode(false);
        } else if (v.getId() == R.id.delete_ll) {
            // 删除
            ArrayList<FaceSettings> selectedFaces = faceAdapter.getSelectedFaces();
            // With nothing selected, the delete button does nothing. Otherwise the confirm action
            // goes to FaceDeleteConfirmListener with the selected faces and the dialog.
            if (selectedFaces.size() != 0) {
                DeletePackageDialog deleteDialog = new DeletePackageDialog(this, getString(R.string.makesure_delete_face));
                deleteDialog.setConfirmListener(new FaceDeleteConfirmListener(this, selectedFaces, deleteDialog));
                deleteDialog.show();
            }
        } else if (v.getId() == R.id.ok) {
            // Leaves selection mode in the adapter and shows the action bar and drawer. Unlike
            // setEditMode(false), it leaves editMode and the button visibilities unchanged.
            findViewById(R.id.action_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.drawer).setVisibility(View.VISIBLE);
            faceAdapter.setSelectMode(false);
            faceAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.toggle) {
            startActivity(new Intent(this, UserSelectFaceActivity.class));
            // Switches to UserSelectFaceActivity and finishes, so this screen is removed rather
            // than kept behind it.
            finish();
        } else {
            super.onClick(v);
        }
    }

    /*******************************************
     *              生命周期方法
     *******************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Emptying and refilling keeps faces the same object that was passed to the adapter in
            // onCreate; notifyDataSetChanged then redraws the grid.
            faces.removeAll(faces);
            faces.addAll(FaceDataAccess.getAllFaces());
            faceAdapter.notifyDataSetChanged();

            // If no dialog is current (onDismiss nulls it), a new one is built around the default
            // face. setFace below then switches it to the face in the result's "face" extra.
            if (detailDialog == null) {
                detailDialog = new FaceChooseDialog(this, Application.getDefaultFace());
            }

            // The listener is set and show called only when the dialog is not already showing, so
            // an open dialog just has its face replaced.
            if (!detailDialog.isShowing()) {
                detailDialog.setOnDismissListener(this);
                detailDialog.show();
            }

            detailDialog.setFace((FaceSettings) data.getSerializableExtra("face"));
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode, a tap toggles the cell's checkbox and shade background and keeps the
        // selected list in step. Outside edit mode it opens a fresh detail dialog for that face.
        if (editMode) {
            ImageView shade = (ImageView) view.findViewById(R.id.shade_iv);
            CheckBox cb = (CheckBox) view.findViewById(R.id.check_cb);
            cb.setChecked(!cb.isChecked());

            ArrayList<FaceSettings> selectedFaces = faceAdapter.getSelectedFaces();
            FaceSettings face = this.faces.get(position);
            if (cb.isChecked()) {
                selectedFaces.add(face);
                shade.setBackgroundResource(R.drawable.bg_roler_checked_corner);
            } else {
                // remove drops the first element equal to face.
                selectedFaces.remove(face);
                shade.setBackgroundResource(R.drawable.bg_roler_unchecked_corner);
            }
            // Reports whether anything is still selected. For example, ticking one face and then
            // unticking it gives size 0, so false is passed.
            selectionListener.onSelectionChanged(selectedFaces.size() > 0);
        } else {
            MobclickAgent.onEvent(this, "ClickedFaceInFaceManager");

            detailDialog = new FaceChooseDialog(this, faces.get(position));
            detailDialog.setOnDismissListener(this);
            detailDialog.show();
        }
    }

    /*******************************************
     *              对话框点击事件
     *******************************************/
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the reference lets onActivityResult build a new dialog next time instead of
        // reusing a dismissed one.
        detailDialog = null;
    }

    /*******************************************
     *              统计
     *******************************************/
    @Override
    public void onOpen() {
        MobclickAgent.onEvent(this, "ClickedCreateDuringFaceManage");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyFace");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyFace");
        MobclickAgent.onPause(this);
    }

    /*******************************************
     *              删除模式相关
     *******************************************/
    /**
     * 表情列表删除选择监听
     */
    private FaceManagerAdapter.FaceSelectionListener selectionListener = new FaceManageButtonStateListener(this);

    @Override
    public boolean onTouchBlank() {
        if (!editMode) {
        }
        // Always returns true, whatever editMode is.
        return true;
    }

}
