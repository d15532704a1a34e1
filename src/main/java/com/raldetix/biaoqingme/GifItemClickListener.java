/*
 * Click handler bound to one grid cell. It first notifies the adapter's item listener, then flips
 * that cell's mask, keeps adapter.selectedPositions in step with the mask, and reports the new
 * selection count.
 */
package com.raldetix.biaoqingme;

import android.view.View;

/**
 * Per-bind click handler. The item click callback always fires. Selection toggles only when
 * sendMode is false.
 */
class GifItemClickListener implements View.OnClickListener {
    final GifStoreAdapter adapter;
    final int position;
    final GifStoreAdapter.GifViewHolder holder;

    GifItemClickListener(GifStoreAdapter adapter, int position, GifStoreAdapter.GifViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(position);
        }

        if (!adapter.sendMode) {
            // The mask's visibility is the selection state read here; bindGifViewHolder sets it
            // from selectedPositions on every bind.
            if (holder.getMaskView().getVisibility() == View.VISIBLE) {
                holder.getMaskView().setVisibility(View.GONE);
                if (adapter.selectedPositions.contains(position)) {
                    // indexOf turns the value into an index, so remove(int) drops the matching
                    // entry; e.g. for [5, 2] and position 2, indexOf gives 1 and the list becomes
                    // [5].
                    adapter.selectedPositions.remove(adapter.selectedPositions.indexOf(position));
                }
            } else {
                /**
                 * 选中状态的直接显示遮照
                 */
                holder.getMaskView().setVisibility(View.VISIBLE);
                // Selecting appends to the end, so the list keeps positions in the order they were
                // picked.
                adapter.selectedPositions.add(position);
            }

            if (adapter.selectionListener != null) {
                adapter.selectionListener.onSelectionCountChanged(adapter.selectedPositions.size());
            }

        }
    }
}
