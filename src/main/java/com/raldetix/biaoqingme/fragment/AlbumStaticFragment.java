/*
 * Shows camera pictures from the MAlbum_Camera app folder as a list grouped by modification day,
 * and lets the user select and delete them or open a camera screen. loadAlbums fills albumGroups
 * in onCreate, before onCreateView builds the adapter on that same list object. It runs again
 * after a confirmed deletion and on return from the camera activity, each time followed by
 * notifyDataSetChanged. setEditMode switches between the normal button bar and the delete bar, and
 * it needs the views that initViews sets up.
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

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.SplitFaceActivity;
import com.raldetix.biaoqingme.adapter.StaticAlbumAdapter;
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

@SuppressLint("SimpleDateFormat")
public class AlbumStaticFragment extends Fragment implements OnClickListener {

    private Context context;
    private StaticAlbumAdapter adapter;
    /**
     * Day groups passed to the adapter in initViews. loadAlbums only empties and refills this
     * object and never assigns a new list, so the adapter is always constructed on the same
     * instance.
     */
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

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_album_static, null);
        initViews(rootView);
        return rootView;
    }

    /**
     * Day key used by loadAlbums. Files whose lastModified falls on the same local calendar day
     * format to the same yyyy/MM/dd string and land in one group.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    private boolean editMode = false;
    /**
     * A call with the current value returns early, so the header, adapter and visibility change
     * only on a real switch. It must run after onCreateView, because it uses headerText, adapter
     * and the layouts found in initViews. Edit mode shows the delete bar and hides the button bar;
     * leaving edit mode reverses both.
     */
    public void setEditMode(boolean b){
        if(editMode == b){
            return;
        }
        if(b){
            deleteCameraText.setBackgroundResource(R.drawable.btn_corner_gray);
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
    
    private StaticAlbumAdapter.OnSectionSelectionListener itemListener = new SelectionListener(
            this);

    TextView deleteCameraText;
    /**
     * Adds a centered header text and an invisible footer to the list before calling setAdapter,
     * the order that older platform versions require for list headers and footers.
     */
    private void initViews(View parent) {
        ListView lv = (ListView) parent.findViewById(R.id.static_album_lv);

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

        adapter = new StaticAlbumAdapter(context, albumGroups);
        adapter.setListener(itemListener);
        lv.setAdapter(adapter);

        deleteLayout = (LinearLayout) parent.findViewById(R.id.delete_ll);
        deleteLayout.setOnClickListener(this);

        deleteCameraText = (TextView) parent.findViewById(R.id.delete_camera);
        buttonLayout = (LinearLayout) parent.findViewById(R.id.button_ll);
        (parent.findViewById(R.id.camera_tv)).setOnClickListener(this);
    }

    final void loadAlbums() {
        // Only names ending in s.jpg are collected. A missing folder leaves arr empty, so
        // albumGroups ends up empty.
        File dir = FileUtils.getAppDir("MAlbum_Camera");
        ArrayList<File> arr = new ArrayList<File>();
        if (dir != null && dir.exists()) {
            for (File f : dir.listFiles()) {
                if (f.getName().endsWith("s.jpg")) {
                    arr.add(f);
                }
            }
        }
        // Files are sorted before grouping and appended to their day lists in that order, so the
        // order inside each group follows FileModifiedComparator.
        Collections.sort(arr, new FileModifiedComparator(this));
        HashMap<String, ArrayList<File>> map = new HashMap<String, ArrayList<File>>();
        for (File f : arr) {
            String dateString = dateFormat.format(new Date(f.lastModified()));
            if (!map.containsKey(dateString)) {
                map.put(dateString, new ArrayList<File>());
            }
            map.get(dateString).add(f);
        }
        // Clears the shared list in place. HashMap yields keys in no fixed order, so the sort
        // below alone sets the final order of the groups.
        albumGroups.removeAll(albumGroups);
        for (String key : map.keySet()) {
            FileGroup g = new FileGroup();
            g.name = key;
            g.files = map.get(key);
            albumGroups.add(g);
        }
        Collections.sort(albumGroups, new ShowDateComparator(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.delete_ll:
            final ArrayList<File> files = adapter.getSelectedFiles();
            // With nothing selected, no dialog is shown.
            if(files.size() == 0){
                return;
            }
            final DeletePackageDialog dialog = new DeletePackageDialog(context,
                    getString(R.string.dialog_static_delete));
            dialog.setConfirmListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion happens only on confirm. The files captured when the dialog opened
                    // are removed if still present, then the groups are rebuilt from disk and the
                    // list is redrawn before the dialog closes.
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
        case R.id.camera_tv:
            MobclickAgent.onEvent(context,"ClickedCameraInStampAlbum");
            // Opens the camera screen for a result. onActivityResult reloads from disk whatever
            // that screen returns.
            startActivityForResult(new Intent(context, SplitFaceActivity.class),
                    0);
            break;
        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returning activity triggers a reload, whatever its request or result code.
        loadAlbums();
        adapter.notifyDataSetChanged();
    }

}
