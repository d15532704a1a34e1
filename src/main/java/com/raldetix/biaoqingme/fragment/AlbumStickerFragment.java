/*
 * Shows the files in the MAlbum app folder as a list grouped by modification day, and lets the
 * user select and delete them or open the sticker-making screen. loadAlbums fills albumGroups in
 * onCreate, before onCreateView creates the adapter on that same list. It runs again after a
 * confirmed deletion and when the launched activity returns, each time followed by
 * notifyDataSetChanged. setEditMode toggles between the normal button bar and the delete bar, and
 * it relies on the views found in initViews.
 */
package com.raldetix.biaoqingme.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.FaceShopActivity;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.adapter.StickerAlbumAdapter;
import com.raldetix.biaoqingme.data.FileGroup;
import com.raldetix.biaoqingme.dialog.DeletePackageDialog;
import com.raldetix.biaoqingme.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

@SuppressLint({"InflateParams","SimpleDateFormat"})
public class AlbumStickerFragment extends Fragment implements OnClickListener {

    private Context context;
    private StickerAlbumAdapter adapter;
    private ArrayList<FileGroup> albumGroups = new ArrayList<FileGroup>();
    private LinearLayout deleteLayout;
    private TextView headerText;
    private LinearLayout buttonLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        loadAlbums();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_album_sticker, null);
        initViews(parent);
        return parent;
    }

    // Grouping key: files modified on the same local calendar day format to one yyyy/MM/dd string
    // and share a FileGroup.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    private boolean editMode = false;
    // Returns early when the mode is already b, so nothing is redrawn on a repeated call. It needs
    // initViews to have run first, because it uses headerText, adapter, deleteLayout and
    // buttonLayout. Edit mode shows the delete bar and hides the button bar; leaving edit mode
    // reverses both.
    public void setEditMode(boolean b){
        if(editMode == b){
            return;
        }
        if(b){
            deleteStickerText.setBackgroundResource(R.drawable.btn_corner_gray);
            headerText.setText(context.getResources().getText(R.string.select_album_sticker));
        }else{
            headerText.setText(context.getResources().getText(R.string.title_album_sticker));
        }
        editMode = b;
        adapter.setSelectMode(editMode);
        adapter.notifyDataSetChanged();
        deleteLayout.setVisibility(editMode?View.VISIBLE:View.GONE);
        buttonLayout.setVisibility(editMode?View.GONE:View.VISIBLE);
    }
    
    private StickerAlbumAdapter.OnStickerSelectionListener itemListener = new AlbumButtonListener(
            this);

    TextView deleteStickerText;
    // The header and the footer are both added before setAdapter, the order that older platform
    // versions require.
    private void initViews(View parent) {
        ListView lv = (ListView) parent.findViewById(R.id.sticker_album_lv);

        headerText = new TextView(context);
        headerText.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        headerText.setGravity(Gravity.CENTER_HORIZONTAL);
        headerText.setTextSize(15);
        headerText.setTextColor(Color.parseColor("#ea9b99"));
        headerText.setText(context.getResources().getText(R.string.title_album_sticker));
        lv.addHeaderView(headerText);
        
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ImageView footerView = new ImageView(context);
        footerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, (int) (65*dm.density)));

        footerView.setVisibility(View.INVISIBLE);
        lv.addFooterView(footerView);

        adapter = new StickerAlbumAdapter(context, albumGroups);
        adapter.setListener(itemListener);
        lv.setAdapter(adapter);

        deleteLayout = (LinearLayout) parent.findViewById(R.id.delete_ll);
        deleteLayout.setOnClickListener(this);
        deleteStickerText = (TextView) parent.findViewById(R.id.delete_sticker);
        buttonLayout = (LinearLayout) parent.findViewById(R.id.button_ll);

        (parent.findViewById(R.id.sticker_tv)).setOnClickListener(this);
    }

    final void loadAlbums() {
        // Unlike the camera album, every entry in MAlbum is taken, with no name filter. When the
        // folder is missing, the whole block is skipped and albumGroups keeps its previous
        // contents.
        File dir = FileUtils.getAppDir("MAlbum");
        if (dir != null && dir.exists()) {
            ArrayList<File> arr = new ArrayList<File>();
            for (File f : dir.listFiles()) {
                arr.add(f);
            }
            // The sort runs before grouping, so each day's list keeps the order given by
            // FileTimeComparator.
            Collections.sort(arr, new FileTimeComparator(this));
            HashMap<String, ArrayList<File>> map = new HashMap<String, ArrayList<File>>();
            for (File f : arr) {
                String dateString = dateFormat.format(new Date(f.lastModified()));
                if (!map.containsKey(dateString)) {
                    map.put(dateString, new ArrayList<File>());
                }
                map.get(dateString).add(f);
            }
            // Empties the same list object in place. Groups come out of the HashMap in no fixed
            // order, so StickerDateComparator decides the order in which they are shown.
            albumGroups.removeAll(albumGroups);
            for (String key : map.keySet()) {
                FileGroup g = new FileGroup();
                g.name = key;
                g.files = map.get(key);
                albumGroups.add(g);
            }
            Collections.sort(albumGroups, new StickerDateComparator(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.delete_ll:
            final ArrayList<File> files = adapter.getSelectedFiles();
            // An empty selection returns without opening the confirmation dialog.
            if(files.size() == 0){
                return;
            }
            final DeletePackageDialog dialog = new DeletePackageDialog(context,
                    getString(R.string.dialog_static_delete));
            dialog.setConfirmListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs only on confirm. The selection captured before the dialog opened is
                    // deleted, the groups are rebuilt from the folder, and the list is refreshed
                    // before the dialog is dismissed.
                    for (File f : files) {
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                    loadAlbums();
                    adapter.notifyDataSetChanged();
                    dialog.cancel();
                }
            });
            dialog.show();
            
            break;
        case R.id.sticker_tv:
            MobclickAgent.onEvent(context,"ClickedMakeStampInStampAlbum");
            // Opens the face shop with the application's default face and the full and beginning
            // flags set. The result comes back to onActivityResult, which reloads the album.
            Intent intent = new Intent(context, FaceShopActivity.class);
            intent.putExtra("face", Application.getDefaultFace());
            intent.putExtra("full", true);
            intent.putExtra("beginning", false);
            startActivityForResult(intent, 0);
            break;
        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads on every return, whatever requestCode or resultCode is passed.
        loadAlbums();
        adapter.notifyDataSetChanged();
    }

}
