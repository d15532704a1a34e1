/*
 * Row of 6 dp dots, each with a 10 dp left margin and one dot per item, marking at most one as
 * selected. FloatHorizontalScrollView calls setCount with a group's size, then setSelectedIndex
 * with the offset inside it.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldetix.biaoqingme.R;

/**
 * Flat indicator view for ViewPager
 * 
 * 
 */
public class FloatIndicatorView extends LinearLayout {

  private int count;

  private DisplayMetrics metrics;
  private LinearLayout.LayoutParams dotParams;

  public FloatIndicatorView(Context context) {
    this(context, null);
  }

  public FloatIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    metrics = context.getResources().getDisplayMetrics();
    dotParams = new LinearLayout.LayoutParams((int) (6 * metrics.density),
        (int) (6 * metrics.density));
    dotParams.leftMargin = (int) (10 * metrics.density);
  }

  public void setCount(int count) {
    this.count = count;
    rebuildDots();
    // Every rebuild moves the selection back to the first dot; a count of zero leaves no dots.
    setSelectedIndex(0);
  }

  private void rebuildDots() {
    removeAllViews();
    for (int i = 0; i < count; i++) {
      ImageView dot = new ImageView(getContext());
      dot.setLayoutParams(dotParams);
      dot.setImageResource(R.drawable.float_indicator_selector);
      addView(dot);
    }
  }

  public void setSelectedIndex(int index) {
    // An index at or past count is ignored and the current selection stays; a negative index
    // unmarks every dot.
    if (index >= count) {
      return;
    }
    for (int i = 0; i < count; i++) {
      View dot = getChildAt(i);
      dot.setSelected(i == index);
    }
  }
}
