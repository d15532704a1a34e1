package com.raldetix.biaoqingme;

import android.view.View;

import com.raldetix.biaoqingme.data.Category;
import com.raldetix.biaoqingme.fragment.ShowPackageDetailFragment;
import com.raldetix.biaoqingme.util.Logger;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.ViewPager;

import java.util.HashMap;
import java.util.Map;

class PackagePageChangeListener implements ViewPager.f {
    final ShowPackageDetailActivity activity;

    PackagePageChangeListener(ShowPackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(int arg0) {

    }

    @Override
    public void a(int arg0, float arg1, int arg2) {

    }

    /**
     * packages and fragments must share the index arg0. Reports category followed by theme as one
     * string, hides alert_three if shown, and refreshes that page's fragment.
     */
    @Override
    public void a(int arg0) {
        Logger.info("onPageSelected", arg0);
        Map<String, String> param = new HashMap<String, String>();
        param.put("showPackage", ((Category) activity.packages.get(arg0)).category
                + ((Category) activity.packages.get(arg0)).theme);
        MobclickAgent.onEvent(activity.context, "V19ShiftedMorePack", param);
        if (activity.findViewById(R.id.alert_three).getVisibility() == View.VISIBLE) {
            activity.findViewById(R.id.alert_three).setVisibility(View.GONE);
        }
        ((ShowPackageDetailFragment) activity.fragments.get(arg0)).refreshSelection();
    }
}
