/*
 * Builds one ViewPager page per ShareablePart, each showing the part's GIF file from the app's
 * MShow directory and a share checkbox bound to ShareCheckListener. The page at selectedPosition
 * is the active one: it shows the back icon, hides the alert icon and, when showChecks is set,
 * shows the checkbox. Every other page hides the checkbox and back icon and shows the alert. Pages
 * are plain Views tagged with their position and returned as their own keys.
 */
package com.raldetix.biaoqingme.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SharePagerAdapter extends PagerAdapter {
    List<ShareablePart> items = new ArrayList<>();
    private Context context;
    private int selectedPosition;
    private boolean showChecks = true;


    public SharePagerAdapter(List<ShareablePart> items, Context context, int selectedPosition, boolean showChecks) {
        this.items = items;
        this.context = context;
        this.selectedPosition = selectedPosition;
        this.showChecks = showChecks;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_share, null);
        final ImageView gifView = (ImageView) contentView.findViewById(R.id.iv_gif);
        File gifFile = FileUtils.getAppFile("MShow", items.get(position).file);
        CheckBox ck_share = (CheckBox) contentView.findViewById(R.id.ck_share);
        // store is a nullable Integer; null or any value other than 1 leaves the box unchecked.
        if (items.get(position).store != null && items.get(position).store == 1) {
            // This runs before the listener is attached, so restoring the saved state does not
            // write it back through FaceDataAccess.
            ck_share.setChecked(true);
        }
        ck_share.setOnCheckedChangeListener(new ShareCheckListener(this,position));
        Application.getImageLoader().display(gifView, gifFile);
        // With showChecks false, the selected page's checkbox keeps its layout visibility.
        if (position == selectedPosition && showChecks) {
            contentView.findViewById(R.id.ck_share).setVisibility(View.VISIBLE);
        }
        if (position == selectedPosition) {
            contentView.findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.iv_alert).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.ck_share).setVisibility(View.GONE);
            contentView.findViewById(R.id.iv_back).setVisibility(View.GONE);
            contentView.findViewById(R.id.iv_alert).setVisibility(View.VISIBLE);
        }
        contentView.setTag(position);
        container.addView(contentView);
        return contentView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so checkbox and
        // icon states are read again from items.
        return POSITION_NONE;
    }

}
