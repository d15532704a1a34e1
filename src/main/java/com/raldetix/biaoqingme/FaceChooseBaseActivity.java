/*
 * Lists the saved faces in a grid. Tapping one makes it the default face and returns result 101.
 * The male and female buttons open FaceShopActivity with a gender extra, and the toggle switches
 * to UserSelectFaceActivity. Whatever a started activity returns, this screen finishes. Subclasses
 * reuse the layout and listeners and override item clicks, results and page tracking.
 */
package com.raldetix.biaoqingme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.raldetix.biaoqingme.adapter.FaceGridAdapter;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.view.FaceChooseGenderDrawerLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FaceChooseBaseActivity extends BaseActivity implements AdapterView.OnItemClickListener, FaceChooseGenderDrawerLayout.OnOpenListener {
    protected GridView gridView;
    protected FaceGridAdapter faceAdapter;

    private List<FaceSettings> faces;
    /**
     * Subclasses set this false in onCreate and log their own page names and session resume and
     * pause. onResume runs after onCreate, so the base never logs these for them.
     */
    public boolean pageTrackingEnabled = true;

    {
        // Runs at construction, before onCreate, so faces is ready when the adapter is built.
        faces = FaceDataAccess.getAllFaces();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_choose);

        faceAdapter = new FaceGridAdapter(this, faces);
        gridView = (GridView) findViewById(R.id.grid);
        gridView.setAdapter(faceAdapter);
        // The empty view replaces the grid whenever the adapter has no faces.
        gridView.setEmptyView(findViewById(R.id.mFaceAlbumEmpty));
        gridView.setOnItemClickListener(this);

        findViewById(R.id.enter_male_face).setOnClickListener(this);
        findViewById(R.id.enter_female_face).setOnClickListener(this);
        findViewById(R.id.toggle).setOnClickListener(this);
    }

    /*******************************************
     *              生命周期方法
     *******************************************/

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dropping the view and adapter references after destroy lets them be collected even if
        // the activity object is still referenced.
        gridView = null;
        faceAdapter = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Finishes for any request or result code, including a cancelled return.
        finish();
    }

    /*******************************************
     *              按钮点击事件
     *******************************************/
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, FaceShopActivity.class);
        if (v.getId() == R.id.enter_female_face) {
            intent.putExtra("gender", "\u5973");
            // Both gender buttons start FaceShopActivity with request code 0 and differ only in
            // the gender extra.
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.enter_male_face) {
            intent.putExtra("gender", "\u7537");
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.toggle) {
            startActivity(new Intent(this, UserSelectFaceActivity.class));
            // Finishing after the start replaces this screen instead of keeping it underneath.
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the faces list loaded at construction.
        Application.setDefaultFace(faces.get(position));

        Intent data = new Intent();
        // The caller receives result code 101, with beginning=false in the data intent.
        data.putExtra("beginning", false);
        setResult(101, data);
        finish();
    }

    @Override
    public void onOpen() {
        // Logs an analytics event when the gender drawer opens, once this activity is registered
        // as the drawer's open listener.
        MobclickAgent.onEvent(this, "ClickedCreateAfterPlaza");
    }

    /*******************************************
     *              统计
     *******************************************/
    @Override
    public void onResume() {
        super.onResume();
        if (pageTrackingEnabled) {
            MobclickAgent.onResume(this);
            MobclickAgent.onPageStart("EmojiChooseFace");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageTrackingEnabled) {
            MobclickAgent.onPause(this);
            MobclickAgent.onPageEnd("EmojiChooseFace");
        }
    }
}
