/*
 * Builds a ShowDetailActivity marked as opened from a push and hands each link to its
 * WebViewClient. It then checks which activity each link starts, the url or category extra it
 * carries, and that the push flag is passed on. The next and target helpers come from
 * MainActivityTest.
 */
package com.raldetix.biaoqingme;

import static com.raldetix.biaoqingme.MainActivityTest.next;
import static com.raldetix.biaoqingme.MainActivityTest.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.raldetix.biaoqingme.assetnames.AssetPaths;
import com.raldetix.biaoqingme.util.DatabaseHolder;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Links met in the app's web pages, banners and pushes, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouterTest {
	static final String PAGE = "http://i.sticker-service.example:8082/shop/detail.html?packId=";

	@Test
	public void linksInAPageOpenedFromAPushLeadToTheirScreensAndStayFromThePush() {
		Application app = FreshApp.start();
		// pack 7 is here: unpacked, finished and in the catalogue
		File pack = new File(AssetPaths.getPackPath("7"));
		pack.mkdirs();
		assertTrue(new File(pack, "mm-c7.cover.png").mkdir() && new File(pack, ".fin").mkdir());
		DatabaseHolder.helper.getWritableDatabase().execSQL(
				"INSERT INTO ShowPackage (Category,Language,Theme) VALUES ('c7','zh,ja','7')");

		ShowDetailActivity page = Robolectric.buildActivity(ShowDetailActivity.class,
				new Intent(app, ShowDetailActivity.class).putExtra("url", PAGE + "102").putExtra("isPush", true)).setup().get();
		WebView web = (WebView) page.findViewById(R.id.detail_web_view);
		// Each row holds the link, the expected target(intent), and optionally the expected url or
		// category extra. With materialType 01, pack 7 goes to FaceShopActivity instead.
		String[][] links = {
				{"http://apps.example/a", "http://apps.example/a"},
				{"biaoqingme-http://apps.example/a", ".ShowDetailActivity", "http://apps.example/a"},
				{"biaoqingme-https://apps.example/a", ".ShowDetailActivity", "https://apps.example/a"},
				{"biaoqingme://gotoShowPackageDetail?category=daily&theme_id=1", ".ShowPackageDetailActivity", "daily"},
				{"biaoqingme://gotoFaceShop?theme_id=102", ".FaceShopActivity"},
				{"biaoqingme://gotoShowDetail?show_detail_url=" + Uri.encode(PAGE + "101") + "&materialType=02",
						".ShowDetailActivity", PAGE + "101&materialType=02"},
				{"biaoqingme://gotoShowDetail?show_detail_url=" + Uri.encode(PAGE + "7") + "&materialType=02",
						".ShowPackageDetailActivity", "c7"},
				{"biaoqingme://gotoShowDetail?show_detail_url=" + Uri.encode(PAGE + "7") + "&materialType=01", ".FaceShopActivity"}};
		for (String[] link : links) {
			// The client claims every link, so none is loaded inside the page.
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link[0]));
			Intent intent = next(page);
			assertEquals(link[0], link[1], target(intent));
			if (link.length > 2)
				assertEquals(link[0], link[2], intent.hasExtra("url") ? intent.getStringExtra("url") : intent.getStringExtra("category"));
			assertTrue(link[0], intent.getBooleanExtra("isPush", false));
		}
		// An intent started from an activity needs no flags. One started from the application
		// context must start a new task.
		assertTrue(DeepLinkRouter.buildIntent(links[3][0], page, false).getFlags() == 0);
		assertTrue((DeepLinkRouter.buildIntent(links[3][0], app, false).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertNull(DeepLinkRouter.buildIntent("biaoqingme://unknown", app, false));
		// a link to no screen of the app opens nothing
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "biaoqingme://unknown"));
		assertNull(next(page));
	}
}
