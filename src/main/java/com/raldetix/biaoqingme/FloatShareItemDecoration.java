/*
 * Adds thin spacing between cells of a grid that places three positions per row. Each cell outside
 * the first column gets a left gap one density unit wide, and positions 0 to 5 (the first two
 * rows) get a bottom gap of the same size.
 */
package com.raldetix.biaoqingme;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class FloatShareItemDecoration extends RecyclerView.ItemDecoration {
    final FloatShareActivity activity;

    FloatShareItemDecoration(FloatShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offset is the display density cast to int: 2.0 gives 2 px, and 2.75 gives 2 px.
        if (parent.getChildPosition(view) % 3 != 0) {
            outRect.left = (int) activity.displayMetrics.density;
        }
        if ((parent.getChildPosition(view)) < 6) {
            outRect.bottom = (int) activity.displayMetrics.density;
        }
    }
}
