/*
 * Lists the locally stored emoji packages in a grid and opens a detail screen for the one tapped.
 * onCreate first sends the user to face selection when no default face exists or the Intent asks
 * for it. It then fills the grid from FileUtils.getAllEmojiInfos, wires the face, shop and guide
 * buttons, and shows a one-time guide and an update warning based on the "share" preferences.
 * onResume reloads the list and refreshes the face button so that changes made on other screens
 * appear. A tapped cell clears that package's cover key in default preferences, marks the cell
 * selected and passes the whole list plus its index to ShowPackageDetailActivity.
 */
package com.raldetix.biaoqingme;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.raldetix.biaoqingme.adapter.ShowPackageGridAdapter;
import com.raldetix.biaoqingme.data.Category;
import com.raldetix.biaoqingme.dialog.UpdatePackageWarningDialog;
import com.raldetix.biaoqingme.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShowPackageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private ShowPackageGridAdapter adapter;
    private List<Category> packages;
    private ImageView faceButton;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_package);
        // Face choice is started without waiting for a result, and this screen keeps building
        // underneath it.
        if (Application.getDefaultFace() == null || getIntent().getBooleanExtra("choose", false))
            startActivity(new Intent(this, FaceChooseBaseActivity.class));
        packages = FileUtils.getAllEmojiInfos();
        adapter = new ShowPackageGridAdapter(this, packages);
        gridView = (GridView) findViewById(R.id.show_pkg_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setDrawSelectorOnTop(true);
        faceButton = (ImageView) findViewById(R.id.change_face);
        faceButton.setOnClickListener(this);
        refreshFaceButton();

        findViewById(R.id.add_package_ll).setOnClickListener(this);
        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);

        // The guide overlay reappears on every create until guide_know_btn writes
        // isFirstShowPackage false; it is never shown for the Japanese locale.
        if (prefs.getBoolean("isFirstShowPackage", true)
                && !"ja".equals(Locale.getDefault().getLanguage())) {
            findViewById(R.id.guide_rl).setVisibility(View.VISIBLE);
            findViewById(R.id.guide_know_btn).setOnClickListener(this);
        }

        // The warning shows on every create while app packs exist and the flag is missing or true;
        // this class never writes the flag.
        boolean updataPackageWarning = prefs.getBoolean("updataPackageWarning", true);
        if (FileUtils.hasAppPacks() && updataPackageWarning) {
            new UpdatePackageWarningDialog(this).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Result code 100 is returned to whichever screen started this one for a result.
        setResult(100);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.change_face:
                // Uses request code 0, but onActivityResult looks only at the result code.
                startActivityForResult(new Intent(this, FaceChooseBaseActivity.class), 0);
                break;
            case R.id.guide_know_btn:
                prefs.edit().putBoolean("isFirstShowPackage", false).commit();
                findViewById(R.id.guide_rl).setVisibility(View.GONE);
                break;
            case R.id.add_package_ll:
                MobclickAgent.onEvent(this, "ClickedShowPackageShopBtn");
                startActivity(new Intent(this, ShowShopActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keyed on the result code alone, so any child returning 101 redraws the face button.
        switch (resultCode) {
        case 101:
            refreshFaceButton();
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= packages.size()) {
            return; // a padding or spacer cell, selected by keys
        }
        String coverKey = packages.get(position).coverName;
        // The cover name without its extension is the preference key, so cover.png becomes cover.
        // Putting null through the editor removes that entry.
        coverKey = FileUtils.stripFileExtension(coverKey);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Application.getInstance());
        if (prefs.getString(coverKey, null) != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(coverKey, null);
            edit.commit();
        }
        // umeng event
        Map<String, String> umengParams = new HashMap<String, String>();
        umengParams.put("category", adapter.getDisplayName(position));
        MobclickAgent.onEvent(this, "ClickedShowPackage", umengParams);

        // The selection is stored in the adapter and the grid is redrawn before the detail screen
        // opens.
        adapter.setSelectedIndex(position);
        adapter.notifyDataSetChanged();

        Intent intent = new Intent(ShowPackageActivity.this, ShowPackageDetailActivity.class);
        // The cast requires the runtime list and every Category in it to be serializable; the
        // detail screen uses position to pick one entry from the list.
        intent.putExtra("showPackages", (Serializable) packages);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    public void setPackages(List<Category> packages) {
        this.packages = packages;
    }

    public List<Category> getPackages() {
        return packages;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from storage so that packages added or removed elsewhere appear. The field and
        // the adapter share the same list, which keeps onItemClick's positions aligned with the
        // data.
        if (adapter != null) {
            packages = FileUtils.getAllEmojiInfos();
            adapter.setPackages(packages);
            adapter.notifyDataSetChanged();
        }
        refreshFaceButton();

        MobclickAgent.onPageStart("EmojiDetail");
        MobclickAgent.onResume(this);
    }

    private void refreshFaceButton() {
        // With no default face the button keeps its layout appearance; otherwise its thumbnail is
        // read from the Face app directory.
        if (Application.getDefaultFace() != null) {
            faceButton.setBackgroundResource(R.drawable.ab_face_flat_bg_sel);
            faceButton.setImageBitmap(FileUtils.decodeBitmapFile(FileUtils.getAppFile("Face", Application.getDefaultFace().thumb)));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EmojiDetail");
        MobclickAgent.onPause(this);
    }
}
