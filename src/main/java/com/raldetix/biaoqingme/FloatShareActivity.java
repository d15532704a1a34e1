/*
 * Shows a floating sticker picker that lets the user browse stickers by mood tag, by package, or
 * from the stored favorites list, each as a ViewPager of three-column grids. onCreate builds the
 * views and then binds FloatViewService. refreshStickers loads every package's items, builds the
 * mood pages and the package pages, and checks the left tab. It needs floatService to be set,
 * because each grid adapter takes the service's current package. The radio tabs, the bottom tab
 * strip and the page indicator all act on the same pager. The strip is also handed the
 * tabStartIndexes and coverUrls lists, which the build methods fill in place.
 */
package com.raldetix.biaoqingme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raldetix.biaoqingme.adapter.EmojiGridAdapter;
import com.raldetix.biaoqingme.adapter.StoreGridAdapter;
import com.raldetix.biaoqingme.adapter.ViewPagerAdapter;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.AssetLocator;
import com.raldetix.biaoqingme.data.Category;
import com.raldetix.biaoqingme.data.Emoticon;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.service.FloatViewService;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.view.FloatHorizontalScrollView;
import com.raldetix.biaoqingme.view.FloatIndicatorView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloatShareActivity extends Activity implements View.OnClickListener
{

    /**
     * The order of these nine tags fixes the order of the mood pages and of the entries in
     * tabStartIndexes.
     */
    public static final String moodTags[] = { "喜", "怒", "哀", "乐", "节日", "问候", "犯贱", "情侣", "心情" };

    /**
     * Nine stickers per page fill a three-column grid as three rows. Every page count below is the
     * ceiling of a list size over this value.
     */
    private final int pageSize = 9; // 每页贴图数目
    DisplayMetrics displayMetrics;
    private LayoutInflater inflater;

    // 表情、图包标识布局
    private FloatIndicatorView pageIndicator;
    private CompoundButton.OnCheckedChangeListener tabCheckListener = new FloatShareTypeCheckedListener(this);

    RadioButton leftTab;
    private RadioButton rightTab;
    // 底部tab
    FloatHorizontalScrollView tabScrollView;

    // 内容viewpager
    ViewPager contentPager;

    ViewPagerAdapter moodAdapter;
    ViewPagerAdapter packageAdapter;

    // tab切换的mood位置索引
    private ArrayList<Integer> tabStartIndexes = new ArrayList<Integer>();
    // 表情分页view
    private ArrayList<View> moodPageViews = new ArrayList<View>();
    // 图包分页view
    private ArrayList<View> packagePageViews = new ArrayList<View>();

    // 底部缩略图url，每一个图包对应一个
    private ArrayList<String> coverUrls = new ArrayList<String>();

    /**
     * The guide layout is shown only in mood mode and hidden in package mode.
     */
    private View shareGuideView;

    // 收藏表情
    private List<ShareablePart> favoriteStickers;
    /**
     * Pages for the favorites view, rebuilt on each showFavorites call; favoriteAdapter wraps this
     * same list object.
     */
    private ArrayList<View> favoritePageViews = new ArrayList<View>();
    ViewPagerAdapter favoriteAdapter;
    /**
     * Only the mood-page grids get this listener; package and favorite grids are built without an
     * item listener here.
     */
    private EmojiGridAdapter.OnEmojiSelectedListener stickerClickListener = new FloatShareEmptyCallback(this);
    private FloatHorizontalScrollView.OnTabClickListener tabClickListener = new FloatShareTabClickListener(this);
    /**
     * The grid adapters take the package of the chat app in front from this service, so it must be
     * set before refreshStickers or showFavorites runs.
     */
    FloatViewService floatService;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_float_share);

        displayMetrics = this.getResources().getDisplayMetrics();

        inflater = LayoutInflater.from(this);

        // Views are built before the bind, so when the service callback runs, the tabs, pager and
        // strip already exist.
        initViews();

        Intent intent = new Intent(this, FloatViewService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The same connection object is
        // unbound in onDestroy.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    private void initViews()
    {
        contentPager = (ViewPager) findViewById(R.id.float_vp);

        // Both adapters wrap lists that are still empty; the build methods fill them and then call
        // notifyDataSetChanged.
        moodAdapter = new ViewPagerAdapter(moodPageViews);
        packageAdapter = new ViewPagerAdapter(packagePageViews);

        ImageView defaultIV = (ImageView) findViewById(R.id.float_face_thumb_iv);
        // Without a default face the built-in icon is shown; otherwise the face's thumb file under
        // the app's Face folder is decoded.
        if (Application.getDefaultFace() == null)
        {
            defaultIV.setImageResource(R.drawable.icon_float_default);
        }
        else
        {
            defaultIV.setImageBitmap(FileUtils.decodeBitmapFile(FileUtils.getAppFile("Face", Application.getDefaultFace().thumb)));
        }
        defaultIV.setOnClickListener(this);

        pageIndicator = (FloatIndicatorView) findViewById(R.id.float_indicator_view);
        leftTab = (RadioButton) findViewById(R.id.tab_left_rb);
        leftTab.setOnCheckedChangeListener(tabCheckListener);
        rightTab = (RadioButton) findViewById(R.id.tab_right_rb);
        rightTab.setOnCheckedChangeListener(tabCheckListener);

        tabScrollView = (FloatHorizontalScrollView) findViewById(R.id.float_buttom_tab);
        // The strip gets the same list objects that the build methods fill later, so it sees the
        // tab start indexes and cover URLs without being bound again.
        tabScrollView.bind(contentPager, pageIndicator, tabStartIndexes, coverUrls);
        tabScrollView.setOnItemTabClickListener(tabClickListener);

        findViewById(R.id.float_store_iv).setOnClickListener(this);
        findViewById(R.id.add_item_iv).setOnClickListener(this);

        // Favorites are read once here; showFavorites later pages this snapshot.
        favoriteStickers = FaceDataAccess.getStoredShows();

        favoriteAdapter = new ViewPagerAdapter(favoritePageViews);
        shareGuideView = findViewById(R.id.share_guide_ll);
    }

    private ServiceConnection serviceConnection = new FloatShareServiceConnection(this);

    final void refreshStickers()
    {
        // mood
        List<Emoticon> stickerProducts = FaceDataAccess.loadItemsForPackages(FaceDataAccess.getAllPackages());
        // The same item list feeds both views: grouped by mood tag here and by package id in
        // buildPackagePages.
        buildMoodPages(FaceDataAccess.mapTagsToItems(stickerProducts));

        // packages
        buildPackagePages(stickerProducts);

        // Checking the left tab puts the picker in mood mode after the pages exist.
        leftTab.setChecked(true);
    }

    @Override
    protected void onDestroy()
    {
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // 关闭悬浮窗
        case R.id.float_face_thumb_iv:
            // Closing the floating window first logs an analytics event, then finishes the
            // activity.
            MobclickAgent.onEvent(this, "W_CloseWindow");
            this.finish();
            break;
        // 点击收藏表情按钮
        case R.id.float_store_iv:
            // The type value tells the shared analytics event which entry was clicked; the shop
            // branch sends the same event with another value.
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", "收藏");
            MobclickAgent.onEvent(this, "W_ScenarioClassClicked", map);

            // Favorites are not a strip tab, so the selection is cleared. The strip then ignores
            // scrolling until switchMode resets the flag.
            tabScrollView.clearSelection();

            tabScrollView.setIgnoreScroll(true);

            showFavorites();

            break;
        case R.id.add_item_iv:
            Map<String, String> shopMap = new HashMap<String, String>();
            shopMap.put("type", "商店");
            MobclickAgent.onEvent(this, "W_ScenarioClassClicked", shopMap);
            startActivity(new Intent(this, ShowShopActivity.class));
            break;
        }
    }

    /**
     * 切换表情、图包模式
     * 
     * @param expressionMode
     */
    void switchMode(boolean expressionMode)
    {
        // Each mode attaches its own adapter and unchecks the other tab, so only one of the two
        // radio buttons stays checked.
        if (expressionMode)
        {
            contentPager.setAdapter(moodAdapter);
            tabScrollView.setEmotionMode(true);
            rightTab.setChecked(false);
            shareGuideView.setVisibility(View.VISIBLE);
        }
        else
        {
            contentPager.setAdapter(packageAdapter);
            // Package pages use no page dots, so the indicator count is set to zero.
            pageIndicator.setCount(0);
            tabScrollView.setEmotionMode(false);
            leftTab.setChecked(false);
            shareGuideView.setVisibility(View.GONE);
        }

        tabScrollView.setCurrentItem(0); // pager切换默认选中第一个
        tabScrollView.setIgnoreScroll(false); // 切换时不忽略滚动
    }

    /**
     * 表情切换tab
     * 
     * @param map
     */
    private void buildMoodPages(final Map<String, ArrayList<Emoticon>> map)
    {
        // i is the running page index. Each tag's first page index is stored before the tag's page
        // count is added.
        int i = 0;
        for (String tag : moodTags)
        {
            int count;
            ArrayList<Emoticon> list = map.get(tag);
            if (list == null)
            {
                // 没有贴图时仍显示一页
                count = 1;
            }
            else
            {
                // Ceiling division: 20 items give 20/9 = 2, plus 1 for the remainder of 2, so 3
                // pages; 18 items give exactly 2.
                count = list.size() / pageSize + ((list.size() % pageSize == 0) ? 0 : 1);
            }

            // 更新tab切换的mood位置索引
            tabStartIndexes.add(i);
            // Worked case: if the first tag has 20 items and the second has none, the stored
            // starts are 0 and 3, and the third tag begins at 4.
            i += count;

            // This stays null for a tag with no list, so that tag's single page gets a null item
            // list.
            ArrayList<Emoticon> pageItems = null;
            for (int pagen = 0; pagen < count; pagen++)
            {
                RecyclerView tabView = new RecyclerView(this);
                tabView.addItemDecoration(itemDecoration);
                if (list != null)
                {
                    pageItems = new ArrayList<Emoticon>();
                    // The loop bound is the page end clamped to the list size. For example, the
                    // third page of 20 items copies indexes 18 and 19.
                    for (int j = pagen * pageSize; j < ((pagen + 1) * pageSize < list.size() ? (pagen + 1) * pageSize
                            : list.size()); j++)
                    {
                        pageItems.add(list.get(j));
                    }
                }
                tabView.setLayoutManager(new GridLayoutManager(this, 3));
                // Each page gets its own adapter, and each adapter is given the service's current
                // package; this is why floatService must already be set.
                EmojiGridAdapter emojiAdapter = new EmojiGridAdapter(this, pageItems, floatService.getCurrentPackage(),
                        false);
                emojiAdapter.setItemListener(stickerClickListener);
                tabView.setAdapter(emojiAdapter);

                moodPageViews.add(tabView);
            }
        }
        moodAdapter.notifyDataSetChanged();
    }

    private RecyclerView.ItemDecoration itemDecoration = new FloatShareItemDecoration(this);

    /**
     * 图包切换tab
     * 
     * @param stickerProducts
     */
    private void buildPackagePages(List<Emoticon> stickerProducts)
    {
        // Items are grouped by their id, which then serves as the key for the category lookup that
        // supplies each page's title and description.
        Map<String, ArrayList<Emoticon>> packages = new HashMap<String, ArrayList<Emoticon>>();
        for (Emoticon stickerInfo : stickerProducts)
        {
            if (!packages.containsKey(stickerInfo.id))
            {
                packages.put(stickerInfo.id, new ArrayList<Emoticon>());
            }
            ArrayList<Emoticon> list = packages.get(stickerInfo.id);
            list.add(stickerInfo);
        }
        // HashMap order decides the page order. addCoverUrl runs in the same pass, so cover URL n
        // belongs to package page n.
        for (Map.Entry<String, ArrayList<Emoticon>> pack : packages.entrySet())
        {
            View tabView = inflater.inflate(R.layout.item_float_package_page_layout, null);
            Category category = FaceDataAccess.getPackageByCategory(pack.getKey());
            ((TextView) tabView.findViewById(R.id.item_title)).setText(category.title);
            ((TextView) tabView.findViewById(R.id.item_description)).setText(category.description);
            RecyclerView gridView = (RecyclerView) tabView.findViewById(R.id.item_recycler);
            gridView.setLayoutManager(new GridLayoutManager(this, 3));
            EmojiGridAdapter emojiAdapter = new EmojiGridAdapter(this, pack.getValue(), floatService
                    .getCurrentPackage(), false);
            gridView.setAdapter(emojiAdapter);
            packagePageViews.add(tabView);
            // 在底部tab获取cover url
            addCoverUrl(pack.getValue().get(0));
        }
        packageAdapter.notifyDataSetChanged();
    }

    private void showFavorites()
    {
        // The count stays at one when there is no stored favorites list.
        int count = 1;
        if (favoriteStickers != null)
        {
            count = favoriteStickers.size() / pageSize + ((favoriteStickers.size() % pageSize == 0) ? 0 : 1);

        }
        pageIndicator.setVisibility(View.VISIBLE);
        pageIndicator.setCount(count);
        // 这里要先remove
        favoritePageViews.removeAll(favoritePageViews);
        for (int pagen = 0; pagen < count; pagen++)
        {
            RecyclerView recyclerView = new RecyclerView(this);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

            List<ShareablePart> pageItems = new ArrayList<ShareablePart>();
            for (int j = pagen * pageSize; j < ((pagen + 1) * pageSize < favoriteStickers.size() ? (pagen + 1)
                    * pageSize : favoriteStickers.size()); j++)
            {
                pageItems.add(favoriteStickers.get(j));
            }
            StoreGridAdapter storeGridAdapter = new StoreGridAdapter(this, favoriteStickers == null ? null : pageItems,
                    floatService.getCurrentPackage());

            recyclerView.setAdapter(storeGridAdapter);

            favoritePageViews.add(recyclerView);
        }
        // The favorites adapter replaces whichever mode adapter was attached; switchMode puts a
        // mode adapter back.
        contentPager.setAdapter(favoriteAdapter);
    }

    private void addCoverUrl(Emoticon info)
    {
        if (info != null)
        {
            // The cover path joins dir, the mm- prefix, the id and .cover.png. For example, dir a
            // and id 7 give a/mm-7.cover.png before AssetLocator builds the URL.
            coverUrls.add(AssetLocator.getEmojiAssetUrl(info.dir + "/mm-" + info.id + ".cover.png"));
        }
    }
}
