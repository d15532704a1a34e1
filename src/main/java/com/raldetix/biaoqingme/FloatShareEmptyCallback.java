/*
 * Emoji selection listener for the float share activity whose callback does nothing, so selecting
 * an emoji in that grid has no effect.
 */
package com.raldetix.biaoqingme;

import com.raldetix.biaoqingme.adapter.EmojiGridAdapter;
import com.raldetix.biaoqingme.data.ShareablePart;

class FloatShareEmptyCallback implements EmojiGridAdapter.OnEmojiSelectedListener {
    final FloatShareActivity activity;

    FloatShareEmptyCallback(FloatShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmojiSelected(ShareablePart sharePart) {
    }
}
