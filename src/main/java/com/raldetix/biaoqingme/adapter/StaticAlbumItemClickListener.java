/*
 * Handles a tap on a whole cell of a section grid. In select mode it flips the cell's checkbox by
 * hand and edits the grid adapter's selected list through getSelectedFiles. It tints the shade
 * with AlbumGridAdapter's colours, then asks the section adapter to recompute the any-selected
 * state. Outside select mode it records a Umeng analytics event and opens ShareStaticAlbumDialog
 * for the tapped file.
 */
package com.raldetix.biaoqingme.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.dialog.ShareStaticAlbumDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

class StaticAlbumItemClickListener implements AdapterView.OnItemClickListener {
    final StaticAlbumAdapter adapter;

    StaticAlbumItemClickListener(StaticAlbumAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        CheckBox cb = (CheckBox) view.findViewById(R.id.check_cb);
        // The file comes from the checkbox tag set in StaticAlbumGridAdapter.getView.
        File file = (File) cb.getTag();
        if (adapter.selectMode) {
            ImageView shadeView = (ImageView) view.findViewById(R.id.shade_iv);
            // setChecked does not fire the checkbox's OnClickListener, so this path updates the
            // list and shade itself.
            cb.setChecked(!cb.isChecked());
            ArrayList<File> files = ((StaticAlbumGridAdapter) adapterView.getAdapter()).getSelectedFiles();
            if (cb.isChecked()) {
                files.add(file);
                shadeView.setBackgroundColor(AlbumGridAdapter.checkedShade);
            } else {
                files.remove(file);
                shadeView.setBackgroundColor(AlbumGridAdapter.uncheckedShade);
            }
            // Goes through the section adapter, which recomputes across all sections instead of
            // trusting this grid's count.
            adapter.onSelectionChanged(files.size() > 0);
        } else {// 分享面板
            MobclickAgent.onEvent(adapter.context, "ClickedStampInStampAlbum");
            new ShareStaticAlbumDialog(adapter.context, file).show();
        }
    }
}
