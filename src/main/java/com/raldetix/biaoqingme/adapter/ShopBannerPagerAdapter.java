/*
 * Shows promotional banners in a ViewPager. Each page loads the banner's photo with Picasso into
 * an ImageView over a background in the banner's colour. Tapping the image logs a
 * ClickedShopBanner analytics event and opens the banner's visit URL through DeepLinkRouter. The
 * adapter itself is the click listener for every page, and it learns which banner was tapped from
 * the ShopBanner set as the image view's tag.
 */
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
import com.raldetix.biaoqingme.data.ShopBanner;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopBannerPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private final List<ShopBanner> banners;
    private Context context;

    public ShopBannerPagerAdapter(Context context, List<ShopBanner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating against the container without attaching gives the page the right layout
        // params; it is added explicitly below.
        LinearLayout pageLayout = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.page_of_show_shop_banner, container, false);
        ImageView shopBannerView = (ImageView) pageLayout.findViewById(R.id.image_shop_banner);

        final ShopBanner banner = banners.get(position);
        // A null placeholder leaves the image view empty while the photo loads.
        com.squareup.picasso.Picasso.with(context)
                .load(banner.getPhotoPath())
                .placeholder((Drawable) null)
                .into(shopBannerView);

        // getBannerColor() must be six hex digits. The "FF" prefix makes the color opaque, e.g.
        // "3A7BD5" becomes "#FF3A7BD5". Any other value makes parseColor throw
        // IllegalArgumentException.
        pageLayout.setBackgroundColor(Color.parseColor("#FF" + banner.getBannerColor()));

        shopBannerView.setOnClickListener(this);
        shopBannerView.setTag(banner);
        container.addView(pageLayout);
        return pageLayout;
    }

    @Override
    public int getCount() {
        // A null banner list gives zero pages.
        return banners != null ? banners.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page View is its own key (see isViewFromObject), so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        // Clicks on views without a ShopBanner tag are ignored.
        if (v.getTag() instanceof ShopBanner) {
            ShopBanner banner = (ShopBanner) v.getTag();
            Map<String, String> umengEvent = new HashMap<>();
            umengEvent.put("bannerName", banner.getBannerName());
            MobclickAgent.onEvent(context, "ClickedShopBanner", umengEvent);
            // The banner name is logged, and the banner's visit URL is the one that gets opened.
            DeepLinkRouter.openUrl(banner.getVisitUrl(), v.getContext());
        }
    }
}
