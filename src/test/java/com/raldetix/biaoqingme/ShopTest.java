/*
 * Tests the package shop end to end against StandInServer: the list and banners loading, a tap
 * opening either a package's web page or, once downloaded, its screen, the page's script bridge
 * downloading and registering a package, sharing to unlock, and deleting. The helpers build the
 * shop and wait for its list, find a tab's list, tap its first package, and call the bridge the
 * way the page's script does. The bridge downloads on its own thread, which the tests join before
 * idling the main looper so the hand-off runs. The two WeChat-side classes expose static lists
 * that a test must clear before use.
 */
package com.raldetix.biaoqingme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.EmojiMeta;
import com.raldetix.biaoqingme.dialog.PackageShareDialog;
import com.raldetix.biaoqingme.jsbridge.ThemeShopBridge;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The shop: browsing, opening a package, its page's download bridge, share to unlock, deleting. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * The server address the zip URLs are built from; download appends a path to it.
     */
    private static final String SERVER = "http://api.emoji-service.example:8082";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = FreshApp.start();
        // Here the app is reset before the server is fetched, the other way round from the other
        // test classes.
        StandInServer.shared();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms (about ten seconds), and it asserts at the end, so a condition
        // that never holds fails the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The shop as home's enter_emoticons_shop opens it, once its list has come. */
    private ShowShopActivity shop() throws InterruptedException {
        ShowShopActivity shop = Robolectric.buildActivity(ShowShopActivity.class).setup().get();
        await(() -> shop.findViewById(R.id.loading_block).getVisibility() == View.GONE);
        return shop;
    }

    private ListView tab(ShowShopActivity shop, int index) {
        // The pager keeps several lists alive in no fixed order, so a tab's list is found by its
        // first item being the very same object as that tab's first package.
        shop.contentPager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < shop.contentPager.getChildCount(); i++) {
            ListView list = (ListView) shop.contentPager.getChildAt(i);
            if (list.getAdapter().getItem(0) == (index == 0 ? shop.shopPackages : shop.otherPackages).get(0))
                return list;
        }
        // No laid-out list starts with that tab's first package.
        throw new AssertionError("no tab " + index);
    }

    /** Taps the first package of a tab and returns the screen it opens. */
    private Intent open(ShowShopActivity shop, int tab) {
        ListView list = tab(shop, tab);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return shadowOf(shop).getNextStartedActivity();
    }

    private ShowDetailActivity page(Intent intent) {
        return Robolectric.buildActivity(ShowDetailActivity.class, intent).setup().get();
    }

    private ThemeShopBridge bridge(ShowDetailActivity page) {
        return (ThemeShopBridge) shadowOf((WebView) page.findViewById(R.id.detail_web_view))
                .getJavascriptInterface("commonHook");
    }

    /** The page's download button, as its script calls the bridge; returns the screen handed to. */
    private Intent download(ShowDetailActivity page, String id, String zipPath) throws InterruptedException {
        // The JSON is built by hand with an unquoted numeric theme_id, as the page sends it.
        bridge(page).downloadTheme("{\"theme_id\":" + id + ",\"zipUrl\":\"" + SERVER + zipPath + "\"}");
        // Joining the download thread makes sure the files exist before the idle runs what the
        // bridge posted, including the hand-off.
        bridge(page).downloadThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void browsingListsBothKindsOfPackageAndBannersAndRetriesAfterAnError() throws Exception {
        SharedPreferences visits = app.getSharedPreferences("visit_shop_time", 0);
        // With this stored visit time the load ends in the error block; clearing it and tapping
        // the block retries.
        visits.edit().putString("visit_shop_time", "yesterday").commit(); // not a time the server gave
        ShowShopActivity shop = shop();
        View error = shop.findViewById(R.id.error_block);
        assertEquals(View.VISIBLE, error.getVisibility());

        visits.edit().clear().commit();
        error.performClick();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.loading_block).getVisibility());
        await(() -> shop.findViewById(R.id.loading_block).getVisibility() == View.GONE);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("101", shop.shopPackages.get(0).getId());
        assertEquals("102", shop.otherPackages.get(0).getId());
        assertEquals("蝴蝶结", ((EmojiMeta) tab(shop, 1).getAdapter().getItem(0)).getTitle());
        assertEquals(2, shop.bannerPager.getAdapter().getCount());
        shop.bannerPager.getChildAt(0).findViewById(R.id.image_shop_banner).performClick();
        assertTrue(shadowOf(shop).getNextStartedActivity().getStringExtra("url").contains("packId=101"));
        // After a successful load the visit time is stored as 14 digits.
        assertTrue(visits.getString("visit_shop_time", "").matches("\\d{14}"));
    }

    @Test
    public void aPackageOpensItsPageUntilDownloadedThenItsScreen() throws Exception {
        ShowShopActivity shop = shop();
        // A package not yet downloaded opens its web page, with its id in the URL.
        Intent page = open(shop, 1);
        assertEquals(ShowDetailActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("packId=102"));

        Intent stickers = open(shop, 0);
        // Once package 101 is downloaded, the same tap opens its screen instead, with its
        // category.
        download(page(stickers), "101", "/shop/zip/android/");
        Intent screen = open(shop, 0);
        assertEquals(ShowPackageDetailActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("101&E5BC80E5BF83", screen.getStringExtra("category"));
    }

    @Test
    public void thePageBridgeDownloadsRegistersAndHandsOffAndCanRetryAFailure() throws Exception {
        // isPush on the page's intent is carried through to the screen it hands off to.
        Intent intent = open(shop(), 0).putExtra("isPush", true); // as a pushed link opens it
        ShowDetailActivity page = page(intent);
        ThemeShopBridge bridge = bridge(page);
        String theme = "{\"theme_id\":101}";
        assertEquals(0, bridge.hasDownloaded(theme));

        // a download that fails (data that is no object, data without its zip address, an address
        // without a scheme, or the server has no such zip) can be tried again
        assertEquals(0, bridge.hasDownloaded("[]"));
        bridge.downloadTheme("[]");
        bridge.downloadTheme(theme);
        bridge.downloadTheme("{\"theme_id\":101,\"zipUrl\":\"shop/zip/android/\"}");
        bridge.downloadThread.join();
        // A failed download starts no screen.
        assertNull(download(page, "101", "/shop/none/"));
        Thread failed = bridge.downloadThread;

        Intent screen = download(page, "101", "/shop/zip/android/");
        // A new thread object shows that an earlier failure does not block another attempt.
        assertNotSame(failed, bridge.downloadThread);
        // The package is unpacked under .assets/emoji/101 and then counts as downloaded.
        assertTrue(FileUtils.getAppFile(".assets/emoji/101", "mm-101&E5BC80E5BF83.config-1.json").exists());
        assertEquals(1, bridge.hasDownloaded(theme));
        assertTrue(bridge.getProgress() > 0);
        assertEquals(ShowPackageDetailActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("101&E5BC80E5BF83", screen.getStringExtra("category"));
        assertTrue(screen.getBooleanExtra("isPush", false));
        assertTrue(page.isFinishing());
    }

    private WXEntryActivity weChatAnswers(int errCode) {
        // Builds WXEntryActivity with a response in its intent under the SDK's message key, as a
        // reply from WeChat would arrive.
        BaseResp answer = new BaseResp();
        answer.errCode = errCode;
        return Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra(WXAPIFactory.EXTRA_MESSAGE, answer)).setup().get();
    }

    @Test
    public void sharingUnlocksOnlyWhenTheShareIsAnswered() throws Exception {
        // These lists are static and outlive a test, so they are emptied first.
        UMSocialService.posts.clear();
        WXAPIFactory.sentRequests.clear();
        ShowDetailActivity page = page(open(shop(), 0));
        ThemeShopBridge bridge = bridge(page);
        // what the page's script hands over on load (the server's page for a locked package)
        bridge.setPackageInfo("{\"theme_id\":\"101\",\"share_content\":\"开心\",\"img_url\":\"" + SERVER
                + "/files/packs/101/cover.png\",\"share_url\":\"" + SERVER + "/shop/detail.html?packId=101\",\"isSharePackage\":\"1\"}");
        page.findViewById(R.id.right_tv).performClick();
        PackageShareDialog dialog = (PackageShareDialog) ShadowDialog.getLatestDialog();
        String theme = "{\"theme_id\":101}";

        // tapped at once: the screen does not wait for the picture, the post goes when it has come;
        // the service does not confirm
        dialog.findViewById(R.id.button_share_qzone).performClick();
        assertEquals(0, UMSocialService.posts.size());
        await(() -> UMSocialService.posts.size() == 1);
        // The error toast carries NOT_SENT, and the package stays locked.
        assertEquals(app.getString(R.string.umeng_socialshare_error, UMSocialService.NOT_SENT), ShadowToast.getTextOfLatestToast());
        assertEquals(0, bridge.hasShared(theme));

        // WeChat takes the share; only its answer that it was sent unlocks, a cancelled one does not
        dialog.findViewById(R.id.button_share_circle).performClick();
        assertEquals(1, WXAPIFactory.sentRequests.size());
        assertEquals(0, bridge.hasShared(theme));
        // The entry screen finishes itself after handling an answer.
        assertTrue(weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        assertEquals(app.getString(R.string.user_canceled), ShadowToast.getTextOfLatestToast());
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("unlock_flag", null));
        assertEquals(0, bridge.hasShared(theme));
        dialog.findViewById(R.id.button_share_circle).performClick();
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        // An ERR_OK answer unlocks the package, tells the page to show its button through
        // javascript:showBtn(), and closes the dialog.
        assertEquals(1, bridge.hasShared(theme));
        assertEquals("javascript:showBtn()", shadowOf((WebView) page.findViewById(R.id.detail_web_view)).getLastLoadedUrl());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deletingADownloadedPackageRemovesItsFilesAndRows() throws Exception {
        ShowShopActivity shop = shop();
        Intent page = open(shop, 1);
        // a package of face parts hands off to the face editor
        assertEquals(FaceShopActivity.class.getName(), download(page(page), "102", "/shop/zip/android/").getComponent().getClassName());
        assertTrue(FaceDataAccess.hasTheme("102"));

        shop.findViewById(R.id.show_shop_del).performClick();
        ShowShopDelActivity manage = Robolectric.buildActivity(ShowShopDelActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        ListView list = (ListView) manage.findViewById(R.id.listView);
        // Only the one downloaded package is listed for deletion.
        assertEquals(1, list.getAdapter().getCount());
        list.getChildAt(0).findViewById(R.id.image_shop_del).performClick();
        assertFalse(FileUtils.getAppFile(".assets/emoji", "102").exists());
        assertFalse(FaceDataAccess.hasTheme("102"));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.shop_dowload).getVisibility());
        // The download button shows again, and tapping the package once more opens its web page.
        assertEquals(ShowDetailActivity.class.getName(), open(shop, 1).getComponent().getClassName());
    }
}
