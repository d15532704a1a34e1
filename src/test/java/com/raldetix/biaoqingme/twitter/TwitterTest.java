/*
 * Walks the sign-in, post and logout flow against the shared StandInServer. TwitterLoginActivity
 * loads an authorisation page in its web view, and the redirect that page returns is fed to the
 * web view client. The login activity then hands the picture on to TwitterImageActivity, which
 * posts text and media that the server records in posts. Logout is reached from MainActivity under
 * a Japanese default locale and confirmed in LogoutDialog, and replies from worker threads are
 * waited for with await.
 */
package com.raldetix.biaoqingme.twitter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.raldetix.biaoqingme.FreshApp;
import com.raldetix.biaoqingme.MainActivity;
import com.raldetix.biaoqingme.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {

	/** Lets the worker threads answer: idles the main looper until the condition holds. */
	private interface Condition {
		boolean holds();
	}

	/**
	 * Polls up to 100 times, sleeping 100 ms and draining the main looper each time, about ten
	 * seconds in all. It then asserts, so a timeout fails the test instead of carrying on.
	 */
	private void await(Condition condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.holds(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.holds());
	}

	@Test
	public void signInThenPostThePictureThenLogOut() throws Exception {
		final StandInServer server = StandInServer.shared();
		FreshApp.start();
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// The picture is a small file starting with GIF89a. These exact bytes must reach the
		// server as the first media item.
		File picture = new File(caller.getFilesDir(), "sticker.gif");
		FileOutputStream out = new FileOutputStream(picture);
		out.write("GIF89a picture".getBytes());
		out.close();
		assertFalse(TwitterLoginActivity.isLoggedIn(caller));

		// as ShareDialogFragment.shareToTwitter does before a sign-in
		final TwitterLoginActivity login = Robolectric.buildActivity(TwitterLoginActivity.class,
				new Intent(caller, TwitterLoginActivity.class).putExtra("twitterImage", picture)).setup().get();
		await(new Condition() {
			public boolean holds() {
				return shadowOf(login.webView).getLastLoadedUrl() != null;
			}
		});
		// the page grants access and sends the web view on to the callback
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(login.webView).getLastLoadedUrl()).openConnection();
		// The page is fetched with redirects turned off, so its Location header can be read. That
		// callback is handed to the web view client as if the web view had followed it, and
		// shouldOverrideUrlLoading must return true to take it over.
		page.setInstanceFollowRedirects(false);
		String callback = page.getHeaderField("Location");
		assertTrue(shadowOf(login.webView).getWebViewClient().shouldOverrideUrlLoading(login.webView, callback));
		await(new Condition() {
			public boolean holds() {
				return login.isFinishing();
			}
		});
		// Sign-in is read through the caller's context, not the login activity's, so the state
		// outlives that activity.
		assertTrue(TwitterLoginActivity.isLoggedIn(caller));
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(TwitterImageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(picture, next.getSerializableExtra("twitterImage"));

		final TwitterImageActivity post = Robolectric.buildActivity(TwitterImageActivity.class, next).setup().get();
		((EditText) post.findViewById(R.id.twitter_text)).setText("hello");
		post.findViewById(R.id.twitter_post).performClick();
		await(new Condition() {
			public boolean holds() {
				return post.isFinishing();
			}
		});
		assertEquals(post.getString(R.string.twitter_post_done), ShadowToast.getTextOfLatestToast());
		// The last entry of server.posts is the one this post made, and its media list holds raw
		// bytes.
		Map<String, Object> posted = server.posts.get(server.posts.size() - 1);
		assertEquals("hello", posted.get("text"));
		assertArrayEquals("GIF89a picture".getBytes(), (byte[]) ((List<?>) posted.get("media")).get(0));

		// the drawer's logout button, shown in Japanese builds
		Locale before = Locale.getDefault();
		// The default locale is changed only while MainActivity is built and the button clicked.
		// It is restored in finally, so later tests run under the old locale even if this part
		// throws.
		Locale.setDefault(Locale.JAPANESE);
		try {
			Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.button_twitter_logout).performClick();
		} finally {
			Locale.setDefault(before);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LogoutDialog);
		// Confirming in the dialog dismisses it and clears the sign-in, as the caller's isLoggedIn
		// then shows.
		dialog.findViewById(R.id.twitter_logout_ok).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(TwitterLoginActivity.isLoggedIn(caller));
	}
}
