/*
 * Handles a tap on a cell's checkbox in AlbumGridAdapter. It reads the ShareablePart stored as the
 * checkbox tag, tints the shade view that sits beside the checkbox, and adds the item to or
 * removes it from the adapter's selected list. It then tells the adapter's listener whether any
 * item is still selected.
 */
package com.raldetix.biaoqingme.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.ShareablePart;

class AlbumCheckClickListener implements View.OnClickListener {
    final AlbumGridAdapter adapter;

    AlbumCheckClickListener(AlbumGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ShareablePart item = (ShareablePart) v.getTag();
        CheckBox checkBox = (CheckBox) v;
        // The checkbox's parent must be a RelativeLayout that contains shade_iv, as in the
        // item_of_mshow_album row; otherwise the cast or lookup fails.
        ImageView shadeView = (ImageView) ((RelativeLayout) checkBox.getParent()).
                findViewById(R.id.shade_iv);
        // The checkbox has already toggled when onClick runs, so isChecked gives the new state.
        if (checkBox.isChecked()) {
            shadeView.setBackgroundColor(AlbumGridAdapter.checkedShade);
            adapter.selected.add(item);
        } else {
            shadeView.setBackgroundColor(AlbumGridAdapter.uncheckedShade);
            adapter.selected.remove(item);
        }
        if (adapter.listener != null)
            adapter.listener.onSelectionChanged(adapter.selected.size() > 0);
    }
}
