/*
 * Drives the home screen's sticker detail dialog from start to finish. Three stickers are saved, a
 * view tagged with the middle one is tapped on home, and the dialog that opens is paged, shared
 * and closed. Its WeChat and Twitter results are read back from the recorded requests and the next
 * started activity, and these also show which sticker the dialog is on. Deleting the current
 * sticker's GIF checks that two share targets then send nothing, and a shorter list checks that
 * the dialog returns to the first sticker.
 */
package com.raldetix.biaoqingme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.dialog.ShowDetailDialog;
import com.raldetix.biaoqingme.twitter.TwitterLoginActivity;
import com.raldetix.biaoqingme.util.FileUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXEmojiObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

/** The sticker detail dialog home opens for a sticker, paging and sharing. */
@RunWith(RobolectricTestRunner.class)
public class ShowDetailDialogTest {

	@Test
	public void aStickerOpensItsDetailThatPagesAndShares() throws Exception {
		ReturningUser.face(FreshApp.start());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (String file : new String[]{"a.gif", "b.gif", "c.gif"})
			ReturningUser.sticker(file, 0);
		List<ShareablePart> shows = FaceDataAccess.getAllShows();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		View sticker = new View(home);
		// home.onClick reads the show from the view's tag. Index 1 is the middle of three
		// stickers, so the dialog opens with both arrows shown.
		sticker.setTag(shows.get(1));
		home.onClick(sticker);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.left).getVisibility());
		// One step right from index 1 reaches index 2, the last sticker, so the right arrow is
		// hidden.
		dialog.findViewById(R.id.right).performClick();
		assertEquals(View.GONE, dialog.findViewById(R.id.right).getVisibility());

		// Cleared so that calls.get(0) below is the analytics event of this share alone.
		MobclickAgent.calls.clear();
		dialog.findViewById(R.id.button_share_wx).performClick();
		SendMessageToWX.Req wx = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
		assertTrue(((WXEmojiObject) wx.message.mediaObject).emojiPath.endsWith(".gif"));
		assertEquals("微信", MobclickAgent.calls.get(0).params.get("destination"));
		assertEquals("MShowSharedThroughSendMShow", MobclickAgent.calls.get(0).name);

		dialog.findViewById(R.id.button_share_twitter).performClick();
		Intent twitter = shadowOf(home).getNextStartedActivity();
		assertEquals(TwitterLoginActivity.class.getName(), twitter.getComponent().getClassName());
		// The extra is the file of shows.get(2), so paging right did move the dialog to the third
		// sticker.
		assertEquals(FileUtils.getAppFile("MShow", shows.get(2).file), twitter.getSerializableExtra("twitterImage"));

		// a sticker whose GIF is gone goes neither to Facebook nor to WeChat's timeline
		FileUtils.getAppFile("MShow", shows.get(2).file).delete();
		// Counted first, so an unchanged size below means neither button sent a WeChat request.
		int sent = WXAPIFactory.sentRequests.size();
		dialog.findViewById(R.id.button_share_facebook).performClick();
		dialog.findViewById(R.id.button_share_circle).performClick();
		assertEquals(sent, WXAPIFactory.sentRequests.size());
		assertNull(shadowOf(home).getNextStartedActivity());
		// a new list while at the third sticker starts again from its first
		((ShowDetailDialog) dialog).setShows(shows.subList(0, 2));
		dialog.findViewById(R.id.button_share_twitter).performClick();
		assertEquals(FileUtils.getAppFile("MShow", shows.get(0).file), shadowOf(home).getNextStartedActivity().getSerializableExtra("twitterImage"));

		dialog.findViewById(R.id.close).performClick();
		assertFalse(dialog.isShowing());
	}
}
