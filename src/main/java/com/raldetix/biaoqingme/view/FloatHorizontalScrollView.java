/*
 * Tab bar under a ViewPager, with two modes. In emotion mode there are nine fixed icon tabs, and
 * each tab covers a group of pager positions whose first positions are held in pageStarts. In url
 * mode there is one tab per url, with its image loaded by Picasso, and one tab per page. bind
 * registers this view as the pager's listener and forwards the events on. Page selection
 * highlights a tab, posts a ScrollToTabRunnable for it and, in emotion mode, moves the
 * FloatIndicatorView dots within the group. bind and setEmotionMode must both run before
 * setCurrentItem.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.raldetix.biaoqingme.R;

import java.util.ArrayList;

/**
 * Horizontal scroll view which will display the buttom tab buttons.
 * 
 * 
 */
public class FloatHorizontalScrollView extends HorizontalScrollView implements
    ViewPager.OnPageChangeListener {

  ViewPager viewPager;
  private ViewPager.OnPageChangeListener pageListener;

  private FloatIndicatorView indicator;
  OnTabClickListener tabClickListener;

  /**
   * Read as ascending first positions of each group; pageForItem and updateIndicator both rely on
   * that order.
   */
  ArrayList<Integer> pageStarts;
  ArrayList<String> urls;

  private int[] iconRes = { R.drawable.float_happy_selector,
      R.drawable.float_anger_selector, R.drawable.float_sorrow_selector,
      R.drawable.float_laugh_selector, R.drawable.float_festival_selector,
      R.drawable.float_greet_selector, R.drawable.float_guilty_selector,
      R.drawable.float_lover_selector, R.drawable.float_mood_selector, };

  Context context;

  /**
   * Starts true, but emotionTabs stays null until setEmotionMode builds it, so setCurrentItem and
   * clearSelection need setEmotionMode called first.
   */
  boolean emotionMode = true;

  private LinearLayout emotionTabs;
  private LinearLayout urlTabs;

  private DisplayMetrics metrics;
  private LinearLayout.LayoutParams tabLayoutParams;

  /**
   * -1 means no tab is marked, so the next setCurrentItem always marks one.
   */
  private int selectedIndex = -1;
  private boolean ignoreScroll = false;

  private OnClickListener itemClickListener = new TabClickListener(this);
  Runnable scrollRunnable;

  public FloatHorizontalScrollView(Context context) {
    this(context, null);
  }

  public FloatHorizontalScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setHorizontalScrollBarEnabled(false);
    this.context = context;
    metrics = context.getResources().getDisplayMetrics();
    // Each tab is 54 dp wide, fills the height and has a 1 dp gap on its right; both tab builders
    // share this one params object.
    tabLayoutParams = new LinearLayout.LayoutParams(
        (int) (54 * metrics.density), LinearLayout.LayoutParams.MATCH_PARENT);
    tabLayoutParams.rightMargin = (int) (metrics.density);
  }

  /**
   * Bind the ViewPager, the indicator inside, and the page information
   * @param viewPager
   * @param indicator
   * @param pageStarts
   * @param urls
   */
  public void bind(ViewPager viewPager, FloatIndicatorView indicator,
      ArrayList<Integer> pageStarts, ArrayList<String> urls) {
    this.viewPager = viewPager;
    this.indicator = indicator;
    this.pageStarts = pageStarts;
    this.urls = urls;

    // Replaces any listener already on the pager; an outside listener only hears pager events
    // through setOnPageChangeListener here.
    viewPager.setOnPageChangeListener(this);
  }

  public void setEmotionMode(boolean mode) {
    if (mode) {
      buildEmotionTabs();
    } else {
      buildUrlTabs();
    }
    // The previous strip is removed but kept, so switching back reuses it.
    emotionMode = mode;
  }

  /**
   * When set, page changes only update the indicator.
   */
  public void setIgnoreScroll(boolean ignoreScroll) {
    this.ignoreScroll = ignoreScroll;
  }

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    this.pageListener = listener;
  }

  public void setOnItemTabClickListener(OnTabClickListener listener) {
    tabClickListener = listener;
  }

  private void buildEmotionTabs() {
    removeAllViews();
    // Built once and reused; each tag holds the tab's index.
    if (emotionTabs == null) {
      emotionTabs = new LinearLayout(context);

      for (int i = 0; i < iconRes.length; i++) {
        ImageView iv = new ImageView(context);
        iv.setTag(i);
        iv.setImageResource(iconRes[i]);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setLayoutParams(tabLayoutParams);
        iv.setBackgroundResource(R.drawable.float_buttom_item_selector);
        iv.setOnClickListener(itemClickListener);
        emotionTabs.addView(iv);
      }
    }
    addView(emotionTabs, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT));
  }

  private void buildUrlTabs() {
    removeAllViews();
    // The url list is read only on this first build, so bind must have supplied it before url mode
    // is chosen.
    if (urlTabs == null) {
      urlTabs = new LinearLayout(context);

      for (int i = 0; i < urls.size(); i++) {
        ImageView iv = new ImageView(context);
        iv.setTag(i);
        iv.setLayoutParams(tabLayoutParams);
        iv.setBackgroundResource(R.drawable.float_buttom_item_selector);
        iv.setOnClickListener(itemClickListener);
        Picasso.with(context).load(urls.get(i)).into(iv);
        urlTabs.addView(iv);
      }
    }
    addView(urlTabs);
  }

  /**
   * Set the currently selected item.
   * 
   * @param index
   */
  public void setCurrentItem(int index) {
    if (viewPager == null) {
      throw new IllegalStateException("ViewPager has not been bound.");
    }
    int pageIndex;
    if (emotionMode) {
      // In emotion mode the index is a pager position, mapped to the tab whose group contains it;
      // in url mode the tab index equals the page.
      pageIndex = pageForItem(index);
    } else {
      pageIndex = index;
    }
    if (emotionMode) {
      // Refreshed even when the tab is unchanged, so moving within one group still moves the dot.
      updateIndicator(pageIndex, index);
    }
    if (pageIndex != selectedIndex) {
      selectedIndex = pageIndex;
      int size = (emotionMode ? emotionTabs : urlTabs).getChildCount();
      for (int i = 0; i < size; ++i) {
        View tab = (emotionMode ? emotionTabs : urlTabs).getChildAt(i);
        final boolean isSelected = i == pageIndex;
        tab.setSelected(isSelected);
        if (isSelected) {
          scrollToTab(pageIndex);
        }
      }
    }
  }

  public void clearSelection() {
    selectedIndex = -1;
    int size = (emotionMode ? emotionTabs : urlTabs).getChildCount();
    for (int i = 0; i < size; i++) {
      View tab = (emotionMode ? emotionTabs : urlTabs).getChildAt(i);
      tab.setSelected(false);
    }
  }

  private int pageForItem(int itemIndex) {
    for (int i = 0; i < pageStarts.size(); i++) {
      // Any position at or past the last start falls into the last group. With pageStarts [0, 12,
      // 30], position 15 gives 1 and position 40 gives 2; 0 is returned only for an empty list.
      if (i == pageStarts.size() - 1
          || (itemIndex >= pageStarts.get(i) && itemIndex < pageStarts
              .get(i + 1))) {
        return i;
      }
    }
    return 0;
  }

  private void updateIndicator(int pageIndex, int itemIndex) {
    if (pageStarts.size() == 0) {
      return; // do nothing if the page list is empty.
    }
    // The last group runs to the end of the adapter. With 40 pages and starts [0, 12, 30],
    // position 35 gives 10 dots with dot 5 selected.
    if (pageIndex == pageStarts.size() - 1) {
      indicator.setCount(viewPager.getAdapter().getCount()
          - pageStarts.get(pageIndex));
    } else {
      indicator.setCount(pageStarts.get(pageIndex + 1)
          - pageStarts.get(pageIndex));
    }
    indicator.setSelectedIndex(itemIndex - pageStarts.get(pageIndex));
  }

  private void scrollToTab(int position) {
    View tab = (emotionMode ? emotionTabs : urlTabs).getChildAt(position);
    // Only the newest request stays queued; one not yet run is dropped.
    if (scrollRunnable != null) {
      removeCallbacks(scrollRunnable);
    }
    scrollRunnable = new ScrollToTabRunnable(this, tab);
    post(scrollRunnable);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Requests removed on detach are posted again here; the field keeps the last runnable, so it
    // is posted on every attach.
    if (scrollRunnable != null) {
      post(scrollRunnable);
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (scrollRunnable != null) {
      removeCallbacks(scrollRunnable);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    if (pageListener != null) {
      pageListener.onPageScrollStateChanged(state);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset,
      int positionOffsetPixels) {
    if (pageListener != null) {
      pageListener.onPageScrolled(position, positionOffset,
          positionOffsetPixels);
    }
  }

  @Override
  public void onPageSelected(int position) {
    // While ignoring, the tabs and the outside listener are left alone, and the raw pager position
    // goes straight to the indicator.
    if (!ignoreScroll) {
      setCurrentItem(position);
      if (pageListener != null) {
        pageListener.onPageSelected(position);
      }
    } else {
      indicator.setSelectedIndex(position);
    }
  }

  /**
   * Tab click listener interface.
   * 
   */
  public interface OnTabClickListener {
    /**
     * Called when an item tab is clicked.
     * 
     * @param position
     */
    void onTabClick(int position);
  }
}
