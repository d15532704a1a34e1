package com.raldetix.biaoqingme.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldetix.biaoqingme.DeepLinkRouter;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.PartRecord;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager of shop banners. The adapter itself is the click listener for every banner image.
 */
public class ShopBannerPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private final List<PartRecord> banners;
    private Context context;

    public ShopBannerPagerAdapter(Context context, List<PartRecord> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the page is added to the container explicitly below.
        LinearLayout pageLayout = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.page_of_show_shop_banner, container, false);
        ImageView shopBannerView = (ImageView) pageLayout.findViewById(R.id.image_shop_banner);

        final PartRecord partRecord = banners.get(position);
        com.squareup.picasso.Picasso.with(context)
                .load(partRecord.getEmoji())
                .placeholder((Drawable) null)
                .into(shopBannerView);

        // getFace() must be six hex digits. The "FF" prefix makes the color opaque, e.g. "3A7BD5"
        // becomes "#FF3A7BD5". Any other value makes parseColor throw IllegalArgumentException.
        pageLayout.setBackgroundColor(Color.parseColor("#FF" + partRecord.getFace()));

        shopBannerView.setOnClickListener(this);
        // The tag carries the record to onClick.
        shopBannerView.setTag(partRecord);
        container.addView(pageLayout);
        return pageLayout;
    }

    @Override
    public int getCount() {
        // A null list gives a pager with no pages.
        return banners != null ? banners.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        // Clicks on views without a PartRecord tag are ignored.
        if (v.getTag() instanceof PartRecord) {
            PartRecord partRecord = (PartRecord) v.getTag();
            Map<String, String> umengEvent = new HashMap<>();
            umengEvent.put("bannerName", partRecord.getThumb());
            MobclickAgent.onEvent(context, "ClickedShopBanner", umengEvent);
            // getThumb() is logged as the banner name, while getPart() is the URL that gets
            // opened.
            DeepLinkRouter.openUrl(partRecord.getPart(), v.getContext());
        }
    }
}
