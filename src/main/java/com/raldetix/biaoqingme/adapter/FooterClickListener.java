/*
 * Opens ShowShopActivity from the adapter's context when the grid footer's add button is tapped;
 * the Intent carries no data.
 */
package com.raldetix.biaoqingme.adapter;

import android.content.Intent;
import android.view.View;

import com.raldetix.biaoqingme.ShowShopActivity;

class FooterClickListener implements View.OnClickListener {
    final EmojiGridAdapter.FooterViewHolder footerHolder;
    final EmojiGridAdapter adapter;

    FooterClickListener(EmojiGridAdapter.FooterViewHolder footerHolder, EmojiGridAdapter adapter) {
        this.footerHolder = footerHolder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // No new-task flag is set, so the context must be an Activity, which EmojiGridAdapter's
        // constructor already requires.
        Intent intent = new Intent(adapter.context, ShowShopActivity.class);
        adapter.context.startActivity(intent);
    }
}
