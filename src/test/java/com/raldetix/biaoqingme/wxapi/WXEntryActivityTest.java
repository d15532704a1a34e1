package com.raldetix.biaoqingme.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.FreshApp;
import com.raldetix.biaoqingme.R;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WeChat's refresh broadcast and its answer to a share. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	/** WeChat answers a share by opening the entry activity with its response. */
	private static WXEntryActivity answer(int errCode) {
		BaseResp resp = new BaseResp();
		resp.errCode = errCode;
		return Robolectric.buildActivity(WXEntryActivity.class,
				new Intent().putExtra(WXAPIFactory.EXTRA_MESSAGE, resp)).setup().get();
	}

	@Test
	public void weChatsRefreshRegistersTheAppAndItsAnswerIsToasted() {
		Application app = FreshApp.start();
		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(WXAPIFactory.registeredAppIds.contains(app.getResources().getStringArray(R.array.wx_id_and_secret)[0]));

		assertTrue(WxShare.shareWebpageLink(WXAPIFactory.createWXAPI(app, null), "http://i.stickers.example/p/7", "7",
				new File("stubs/server/data/backdrops/b1.gif"), true));

		assertTrue(answer(BaseResp.ErrCode.ERR_OK).isFinishing());
		assertEquals(app.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
	}
}
