/*
 * Registers the app with WeChat through WxShare each time a broadcast arrives.
 */
package com.raldetix.biaoqingme.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WXReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		WxShare.registerWxApp(context);
	}

}
