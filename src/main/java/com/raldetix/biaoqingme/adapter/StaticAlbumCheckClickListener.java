/*
 * Handles a tap on a checkbox in a StaticAlbumGridAdapter cell. It reads the File from the
 * checkbox tag, tints the sibling shade view with the adapter's colours, and adds the file to or
 * removes it from the adapter's selectedFiles. It then calls the adapter's listener, which
 * StaticAlbumAdapter sets to itself so it can recheck every section.
 */
package com.raldetix.biaoqingme.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldetix.biaoqingme.R;

import java.io.File;

class StaticAlbumCheckClickListener implements View.OnClickListener {
    final StaticAlbumGridAdapter adapter;

    StaticAlbumCheckClickListener(StaticAlbumGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        File file = (File) v.getTag();
        CheckBox checkBox = (CheckBox) v;
        ImageView shadeView =
                (ImageView) ((RelativeLayout) checkBox.getParent()).findViewById(R.id.shade_iv);
        if (checkBox.isChecked()) {
            shadeView.setBackgroundColor(adapter.checkedShade);
            adapter.selectedFiles.add(file);
        } else {
            shadeView.setBackgroundColor(adapter.uncheckedShade);
            adapter.selectedFiles.remove(file);
        }
        if (adapter.listener != null)
            adapter.listener.onSelectionChanged(adapter.selectedFiles.size() > 0);
    }
}
