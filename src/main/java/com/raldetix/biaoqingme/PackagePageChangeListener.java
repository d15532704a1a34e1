/*
 * Page listener for the package detail pager; only page selection does work, and the scroll
 * callbacks are left empty.
 */
package com.raldetix.biaoqingme;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.raldetix.biaoqingme.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class PackagePageChangeListener implements ViewPager.OnPageChangeListener {
    final ShowPackageDetailActivity activity;

    PackagePageChangeListener(ShowPackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * packages and fragments must share the index position. Reports category followed by theme as one
     * string, hides alert_three if shown, and refreshes that page's fragment.
     */
    @Override
    public void onPageSelected(int position) {
        Logger.info("onPageSelected", position);
        // Both package lookups use the pager index, so an out-of-range position throws before
        // anything reaches analytics.
        Map<String, String> param = new HashMap<String, String>();
        param.put("showPackage", activity.packages.get(position).category
                + activity.packages.get(position).theme);
        // Sent through the Umeng analytics agent with the activity's context, as event
        // V19ShiftedMorePack.
        MobclickAgent.onEvent(activity.context, "V19ShiftedMorePack", param);
        // Swiping to any page dismisses the third hint; the visibility check only avoids setting
        // GONE twice.
        if (activity.findViewById(R.id.alert_three).getVisibility() == View.VISIBLE) {
            activity.findViewById(R.id.alert_three).setVisibility(View.GONE);
        }
        // fragments is indexed last, so a fragments list shorter than packages fails only after
        // the event and the hint change.
        activity.fragments.get(position).refreshSelection();
    }
}
