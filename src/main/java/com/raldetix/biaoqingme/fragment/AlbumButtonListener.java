/*
 * Keeps the album fragment's delete control in step with sticker selection: each change reported
 * by the adapter switches its background between the red selector and the gray shape.
 */
package com.raldetix.biaoqingme.fragment;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.adapter.StickerAlbumAdapter;

class AlbumButtonListener implements StickerAlbumAdapter.OnStickerSelectionListener {

    final AlbumStickerFragment fragment;

    AlbumButtonListener(AlbumStickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged(boolean selected) {
        fragment.deleteStickerText.setBackgroundResource(selected ? R.drawable.btn_corner_red_selector : R.drawable.btn_corner_gray);
    }
}
