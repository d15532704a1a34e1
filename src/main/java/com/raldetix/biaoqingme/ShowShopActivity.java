/*
 * Runs the pack shop screen, which has a rotating banner and two pack lists behind two tabs.
 * onCreate builds the views and starts LoadShopTask. That task fetches the shop JSON in the
 * background, and parseShopJson turns it into banners and packs. applyShopData then fills the
 * banner pager and splits the packs between the two lists, or it shows the error block, whose
 * click retries the load. Once banners exist, a single-thread scheduler sends a message to handler
 * every 4 seconds. onStop shuts that scheduler down and onStart builds a new one, so the scroll
 * pauses while the screen is hidden. A tap on a list row reaches onPackageClick, which opens the
 * local pack if it is downloaded and the detail page if it is not.
 */
package com.raldetix.biaoqingme;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.raldetix.imaging.cache.loader.ImageLoader;
import com.raldetix.biaoqingme.adapter.PackageListAdapter;
import com.raldetix.biaoqingme.adapter.ShopBannerPagerAdapter;
import com.raldetix.biaoqingme.adapter.ViewPagerAdapter;
import com.raldetix.biaoqingme.assetnames.AssetPaths;
import com.raldetix.biaoqingme.data.EmojiMeta;
import com.raldetix.biaoqingme.data.ShopBanner;
import com.raldetix.biaoqingme.jsbridge.ServerUrls;
import com.raldetix.biaoqingme.util.DownloadStatus;
import com.raldetix.biaoqingme.view.DotIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowShopActivity extends BaseActivity {
    /*
     * 轮播图片的ViewPager
     */
    ViewPager bannerPager;

    /*
     * 轮播图片的ViewPager的Adapter
     */
    private ShopBannerPagerAdapter bannerAdapter;

    /*
     * 轮播圆点的指示器
     */
    private DotIndicator bannerIndicator;

    /**
     * Shown while the first request runs, with one of two bundled loading GIFs chosen from the
     * default locale's language code.
     */
    private ImageView loadingImage;

    /*
     * 轮播的定时任务
     */
    private ScheduledExecutorService scheduler;

    /*
     * 是否启动了轮播功能
     */
    private Boolean autoScrollEnabled = false;

    /**
     * Page 0 of contentPager: it lists only packs whose material type is "02". It is created in
     * code rather than inflated.
     */
    private ListView firstListView;

    private PackageListAdapter firstAdapter;

    /**
     * Page 1 of contentPager: it lists every pack whose material type is not "02".
     */
    private ListView secondListView;

    private PackageListAdapter secondAdapter;

    /*
     * 内容区的ViewPager,包含商店列表和其他列表
     */
    ViewPager contentPager;

    RadioButton tabOneButton;

    ImageView tabLineOne;

    RadioButton tabTwoButton;

    ImageView tabLineTwo;

    /*
     * 轮播图对应的集合
     */
    List<ShopBanner> bannerList;

    /**
     * Given to firstAdapter at construction; fillPackages only appends to this list and then
     * notifies that adapter.
     */
    List<EmojiMeta> shopPackages = new ArrayList<>();

    /**
     * Given to secondAdapter at construction and filled the same way as shopPackages.
     */
    List<EmojiMeta> otherPackages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_shop);
        // initViews must run first, because applyShopData calls fillPackages, which notifies the
        // adapters created there, and it also shows contentPager.
        initViews();
        loadShopData();
    }

    private void initViews() {
        loadingImage = (ImageView) findViewById(R.id.shop_loading);
        ImageLoader imageLoader = Application.getImageLoader();
        String language = Locale.getDefault().getLanguage();
        String imageUri;
        if ("".equals(language)) {
            imageUri = "general/shop_loading_ja.gif";
        } else {
            imageUri = "general/shop_loading.gif";
        }
        imageLoader.displayImage(loadingImage,
                "file:///android_asset/" + imageUri);

        // Both clicks reach this activity's onClick: the manage button opens the delete screen and
        // the error block retries the load.
        findViewById(R.id.show_shop_del).setOnClickListener(this);
        findViewById(R.id.error_block).setOnClickListener(this);

        firstListView = new ListView(this);
        firstListView.setDivider(null);
        firstListView.setOnItemClickListener(new ShopItemClickListener(this));
        firstAdapter = new PackageListAdapter(this, shopPackages);
        firstListView.setAdapter(firstAdapter);

        secondListView = new ListView(this);
        secondListView.setDivider(null);
        secondListView
                .setOnItemClickListener(new ShopPackageItemClickListener(this));
        secondAdapter = new PackageListAdapter(this, otherPackages);
        secondListView.setAdapter(secondAdapter);

        // The order of this list sets the page indices, 0 for the shop list and 1 for the other
        // list, which selectTab and onResume rely on.
        ArrayList<View> viewList = new ArrayList<View>();
        viewList.add(firstListView);
        viewList.add(secondListView);

        contentPager = (ViewPager) findViewById(R.id.content_vp);
        contentPager.setOnPageChangeListener(pageChangeListener);
        contentPager.setAdapter(new ViewPagerAdapter(viewList));

        tabOneButton = (RadioButton) findViewById(R.id.tab_one_rb);
        tabOneButton.setOnClickListener(tabClickListener);
        tabLineOne = (ImageView) findViewById(R.id.tab_line_one);

        tabTwoButton = (RadioButton) findViewById(R.id.tab_two_rb);
        tabTwoButton.setOnClickListener(tabClickListener);
        tabLineTwo = (ImageView) findViewById(R.id.tab_line_two);

        // Starts on tab 0 so the tabs match the pager's first page.
        selectTab(0);
    }

    /**
     * Checks one radio button and shows its underline while hiding the other; any index other than
     * 0 or 1 leaves both tabs as they are.
     */
    void selectTab(int index) {
        switch (index) {
            case 0:
                tabOneButton.setChecked(true);
                tabTwoButton.setChecked(false);
                tabLineOne.setVisibility(View.VISIBLE);
                tabLineTwo.setVisibility(View.GONE);
                break;
            case 1:
                tabOneButton.setChecked(false);
                tabTwoButton.setChecked(true);
                tabLineOne.setVisibility(View.GONE);
                tabLineTwo.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.show_shop_del) {
            Intent intent = new Intent(this, ShowShopDelActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.error_block) {
            // Retry swaps the error block for the loading block and then runs a fresh
            // LoadShopTask.
            findViewById(R.id.loading_block).setVisibility(View.VISIBLE);
            findViewById(R.id.error_block).setVisibility(View.GONE);
            loadShopData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the adapter of the visible page (0 or 1) is told to rebind its rows when the screen
        // returns.
        if (contentPager != null) {
            if (contentPager.getCurrentItem() == 0) {
                if (firstAdapter != null) {
                    firstAdapter.notifyDataSetChanged();
                }
            } else if (1 == contentPager.getCurrentItem()) {
                if (secondAdapter != null) {
                    secondAdapter.notifyDataSetChanged();
                }
            }
        }

        // Analytics page timing for "Shop"; it is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("Shop");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Shop");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        // The flag only becomes true after banners have loaded, so the first start schedules
        // nothing. On later starts a new executor is needed because onStop shut down the old one,
        // and a shut-down executor accepts no tasks.
        if (autoScrollEnabled) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            // The first tick comes after 1 second and each later tick 4 seconds after the previous
            // one.
            scheduler.scheduleAtFixedRate(new BannerScheduleTask(), 1, 4,
                    TimeUnit.SECONDS);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (scheduler != null) {
            // shutdown stops further ticks; the field keeps the stopped executor until onStart
            // replaces it.
            scheduler.shutdown();
        }

        super.onStop();
    }

    /**
     * A new task is built on each call because an AsyncTask instance can execute only once.
     */
    private void loadShopData() {
        LoadShopTask loadShopTask = new LoadShopTask();
        loadShopTask.execute();
    }

    /**
     * Splits packs by material type and appends them without clearing the lists. For example,
     * types "02", "01", "02" put the first and third packs in shopPackages and the second in
     * otherPackages. A null type goes to otherPackages because "02".equals(null) is false.
     */
    private void fillPackages(List<EmojiMeta> packages) {
        for (EmojiMeta pack : packages) {
            if ("02".equals(pack.getMaterialType())) {
                shopPackages.add(pack);
            } else {
                otherPackages.add(pack);
            }
        }
        firstAdapter.notifyDataSetChanged();
        secondAdapter.notifyDataSetChanged();
    }

    /**
     * The network request runs in doInBackground off the main thread, and the view updates run in
     * onPostExecute on the main thread.
     */
    private class LoadShopTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            return requestShop(params);
        }

        @Override
        protected void onPostExecute(String result) {
            applyShopData(result);
        }

        /**
         * Sends the visit time that parseShopJson saved last time (null before the first success),
         * an empty second argument and the app version.
         */
        protected String requestShop(String... params) {
            String visitTime = getSharedPreferences("visit_shop_time", Context.MODE_PRIVATE)
                    .getString("visit_shop_time", null);
            return ServerUrls.fetchPackAndBanners(visitTime, "",
                    String.valueOf(DownloadStatus.getAppVersion(ShowShopActivity.this)));
        }

        protected void applyShopData(String result) {
            // A null or empty response is treated as a failed request and shows the error block.
            if (TextUtils.isEmpty(result)) {
                findViewById(R.id.loading_block).setVisibility(View.GONE);
                findViewById(R.id.error_block).setVisibility(View.VISIBLE);
                return;
            }

            try {
                // parseShopJson throws JSONException both for malformed text and for a status
                // other than "0000", so both cases land in the catch below.
                Map<String, List> shop = parseShopJson(result);

                bannerList = shop.get("banner");
                List<EmojiMeta> packageList = shop.get("package");

                bannerAdapter = new ShopBannerPagerAdapter(
                        ShowShopActivity.this, bannerList);

                bannerPager = (ViewPager) findViewById(R.id.banner_pager);
                bannerIndicator = (DotIndicator) findViewById(R.id.banner_pager_indicator);

                bannerPager.setAdapter(bannerAdapter);
                // The indicator listens to banner page changes to move its highlighted dot, and
                // its dot count is set to the adapter's banner count.
                bannerPager.setOnPageChangeListener(bannerIndicator);

                bannerIndicator.setCount(bannerPager.getAdapter().getCount());
                bannerIndicator.setCurrentPosition(0);
                bannerIndicator.setIndicatorRadius(8);
                bannerIndicator.setIndicatorPadding(7);
                bannerIndicator.setDefaultColor(0xFFC8C8C8);
                bannerIndicator.setCurrentColor(0xFF099D09);

                // Auto-scroll starts only with at least one banner, and the flag lets onStart
                // restart it after the screen has been stopped.
                if (bannerList.size() > 0) {
                    autoScrollEnabled = true;
                    scheduler = Executors.newSingleThreadScheduledExecutor();
                    scheduler.scheduleAtFixedRate(new BannerScheduleTask(), 1,
                            4, TimeUnit.SECONDS);
                }

                // Runs after the adapters exist and before the content views are made visible.
                fillPackages(packageList);

                findViewById(R.id.banner_data_block).setVisibility(
                        View.VISIBLE);
                contentPager.setVisibility(View.VISIBLE);
                findViewById(R.id.tab_layout).setVisibility(View.VISIBLE);

                findViewById(R.id.loading_block).setVisibility(View.GONE);
                findViewById(R.id.divider_iv).setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();

                findViewById(R.id.loading_block).setVisibility(View.GONE);
                findViewById(R.id.error_block).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so this listener
     * and the ones below already exist when initViews attaches them.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ShopPageChangeListener(
            this);

    /*
     * Shop头部图片轮播的任务
     */
    private class BannerScheduleTask implements Runnable {
        /**
         * Runs on the scheduler thread and touches no views; it only sends an empty message, and
         * handler performs the banner switch.
         */
        @Override
        public void run() {
            synchronized (bannerPager) {
                handler.obtainMessage().sendToTarget();
            }

        }
    }

    /**
     * Handles clicks on both tab radio buttons.
     */
    private View.OnClickListener tabClickListener = new ShopTabClickListener(this);

    /*
     * 处理轮播图自动切换的Handler
     */
    private Handler handler = new ShopAutoScrollHandler(this);

    /*
     * 点击条目跳转处理
     */
    void onPackageClick(EmojiMeta pkg) {

        // 表情包文件是否存在
        boolean isDownload = DownloadStatus.isPackageDownloaded(pkg.getId());

        // Downloaded pack: logs the click with its id. A "02" pack opens the detail screen for the
        // category found from its asset path, and any other type opens the face shop.
        if (isDownload) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("ShowPackageId", pkg.getId());
            MobclickAgent.onEvent(this, "ClickedDowloadShopShowPackage", map);

            if (pkg.getMaterialType().equals("02")) {
                String assetPath = AssetPaths.getPackPath(pkg.getId());
                String category = AssetPaths.categoryOf(assetPath);
                Intent intent = DeepLinkRouter.buildShowPackageDetailIntent(context, category);
                startActivity(intent);
            } else {
                Intent intent = DeepLinkRouter.buildFaceShopIntent(context);
                startActivity(intent);
            }
        } else {
            // Pack not yet downloaded: logs a different event and opens ShowDetailActivity with
            // the pack's visit URL and the pack itself.
            Map<String, String> map = new HashMap<String, String>();
            map.put("ShowPackageId", pkg.getId());
            MobclickAgent.onEvent(this, "ClickedShopShowPackage", map);

            Intent detailIntent = new Intent(ShowShopActivity.this,
                    ShowDetailActivity.class);

            detailIntent.putExtra("url", pkg.getVisitUrl());
            detailIntent.putExtra("PackageModel", pkg);
            startActivity(detailIntent);
        }
    }

    /*
     * 解析商店数据
     */
    @SuppressWarnings("rawtypes")
    private Map<String, List> parseShopJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        String status = jsonObject.get("status").toString();
        Map<String, List> result = new HashMap<String, List>();
        List<EmojiMeta> packsList = new ArrayList<EmojiMeta>();
        List<ShopBanner> bannerList = new ArrayList<ShopBanner>();
        // Only status "0000" counts as success. The visit time is saved before the lists are
        // parsed, so it stays stored even if a later field fails.
        if ("0000".equals(status)) {
            JSONObject dataObject = jsonObject.getJSONObject("data");
            String visitTime = dataObject.get("visitTime").toString();
            SharedPreferences sp = getSharedPreferences("visit_shop_time", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("visit_shop_time", visitTime);
            // commit writes synchronously, and this runs on the main thread because it is called
            // from onPostExecute.
            editor.commit();

            // Each field is read with get().toString(): a missing key throws JSONException, and a
            // JSON null becomes the string "null".
            JSONArray bannerArray = dataObject.getJSONArray("bannerList");
            for (int index = 0; index < bannerArray.length(); index++) {
                JSONObject bannerObject = bannerArray.getJSONObject(index);
                ShopBanner banner = new ShopBanner();
                String _id = bannerObject.get("").toString();
                String bannerName = bannerObject.get("bannerName").toString();
                String orderCode = bannerObject.get("orderCode").toString();
                String photoPath = bannerObject.get("photoPath").toString();
                String visitUrl = bannerObject.get("visitUrl").toString();
                String bannerColor = bannerObject.get("bannerColor")
                        .toString();

                banner.setId(_id);
                banner.setBannerName(bannerName);
                banner.setOrderCode(orderCode);
                banner.setPhotoPath(photoPath);
                banner.setVisitUrl(visitUrl);
                banner.setBannerColor(bannerColor);
                bannerList.add(banner);
            }

            JSONArray packArray = dataObject.getJSONArray("packList");
            for (int index = 0; index < packArray.length(); index++) {
                JSONObject packObject = packArray.getJSONObject(index);
                String _id = packObject.get("").toString();
                String icon = packObject.get("icon").toString();
                String title = packObject.get("title").toString();
                String description = packObject.get("description").toString();
                String propertys = packObject.get("propertys").toString();
                String zipUrl = packObject.get("zipUrl").toString();
                String updateTime = packObject.get("updateTime").toString();
                String visitUrl = packObject.get("visitUrl").toString();
                String materialType = packObject.get("materialType").toString();
                // getString also turns number or boolean values into strings.
                String isLock = packObject.getString("isLock");
                String isLimit = packObject.getString("isLimit");

                EmojiMeta pack = new EmojiMeta();
                pack.setId(_id);
                pack.setIcon(icon);
                pack.setTitle(title);
                pack.setDescription(description);
                // The server's propertys value is kept as the badge, and isLock is kept as the
                // tag.
                pack.setBadge(propertys);
                pack.setZipUrl(zipUrl);
                pack.setUpdateTime(updateTime);
                pack.setVisitUrl(visitUrl);
                pack.setMaterialType(materialType);
                pack.setLimit(isLimit);
                pack.setTag(isLock);
                packsList.add(pack);
            }

        } else {
            // Any other status is reported as a JSONException so the caller needs only one failure
            // path.
            throw new JSONException("status " + status); // the caller shows the error block
        }

        // applyShopData reads these two keys through raw-typed lists.
        result.put("banner", bannerList);
        result.put("package", packsList);

        return result;
    }
}
