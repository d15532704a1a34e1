/*
 * Sends a JPush custom-message broadcast to the app and checks the notification it posts under id
 * 1000: the big view's text, title, hot flag and icon. It also checks that the tap intent opens
 * ShowDetailActivity with the plain page link and marks the message as opened. A second message
 * whose link names no screen must still show its text.
 */
package com.raldetix.biaoqingme.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.FreshApp;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.ShowDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

	@Test
	public void pushedMessageBecomesANotificationWhoseTapOpensItsLink() throws Exception {
		StandInServer.shared();
		Application app = FreshApp.start();
		String files = "http://i.sticker-service.example:8082/files/packs/";
		String page = "http://i.sticker-service.example:8082/shop/detail.html?packId=102";
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_MESSAGE, "New stickers").putExtra(JPushInterface.EXTRA_MSG_ID, "m1")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"title\":\"Hello\",\"isHot\":\"1\",\"url\":\"biaoqingme-http://"
						+ page.substring(7) + "\",\"imageUrl\":\"" + files + "101/cover.png\",\"smallImageUrl\":\""
						+ files + ";101/cover.png;102/cover.png\"}"));
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(manager).getNotification(1000);
		assertNotNull(shown);
		for (int i = 0; i < 100 && shown.defaults != 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The RemoteViews are applied into a throwaway FrameLayout, so their text and images can
		// be read like ordinary views.
		View big = shown.bigContentView.apply(app, new FrameLayout(app));
		assertEquals("New stickers", ((TextView) big.findViewById(R.id.message_text_tv)).getText().toString());
		assertEquals("Hello", ((TextView) big.findViewById(R.id.message_title_tv)).getText().toString());
		assertEquals(View.VISIBLE, big.findViewById(R.id.is_hot_iv).getVisibility());
		Bitmap icon = ((BitmapDrawable) ((ImageView) big.findViewById(R.id.message_icon_iv)).getDrawable()).getBitmap();
		// The icon must match, pixel for pixel, the cover for pack 101 in the server's data
		// folder, which is the image named by imageUrl.
		assertTrue(BitmapFactory.decodeFile("stubs/server/data/packs/101/cover.png").sameAs(icon));

		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(ShowDetailActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(page, tap.getStringExtra("url"));
		// openedIds is cleared first, so the check afterwards shows that starting
		// ShowDetailActivity from the tap intent is what recorded m1.
		JPushInterface.openedIds.clear();
		Robolectric.buildActivity(ShowDetailActivity.class, tap).setup();
		assertTrue(JPushInterface.openedIds.contains("m1"));

		// a link to no screen still shows its message
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_MESSAGE, "Soon").putExtra(JPushInterface.EXTRA_MSG_ID, "m2")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"biaoqingme://gotoNowhere\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		// The second message is read back from the same id 1000, so it replaces the first
		// notification. Only its plain contentView is checked.
		shown = shadowOf(manager).getNotification(1000);
		assertEquals("Soon", ((TextView) shown.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.message_text_tv)).getText().toString());
	}
}
