/*
 * Handles a tap on the floating button: it opens sharing when a default face exists and face
 * creation when none does, then logs an analytics event. The button's context must be a
 * FloatViewService, because the target app is read from it.
 */
package com.raldetix.biaoqingme.view;

import android.content.Intent;
import android.view.View;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.FirstCreateActivity;
import com.raldetix.biaoqingme.FloatShareQQActivity;
import com.raldetix.biaoqingme.FloatShareWXActivity;
import com.raldetix.biaoqingme.service.FloatViewService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class FloatButtonClickListener implements View.OnClickListener {
	final FloatButtonView view;

	@Override
	public void onClick(View v) {
		Intent intent;
		if (Application.getDefaultFace() != null) {
			// A default face opens the QQ share screen when QQ is the current package, and the
			// WeChat one for any other package.
			if ("com.tencent.mobileqq".equals(((FloatViewService) view.context).getCurrentPackage()))
				intent = new Intent(view.context, FloatShareQQActivity.class);
			else
				intent = new Intent(view.context, FloatShareWXActivity.class);
		} else {
			intent = new Intent(view.context, FirstCreateActivity.class);
		}
		// The context is a service, not an activity, so starting an activity needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		view.context.startActivity(intent);
		Map<String, String> eventMap = new HashMap<String, String>();
		// Any package other than QQ is logged as "Weixin".
		eventMap.put("from", "com.tencent.mobileqq".equals(((FloatViewService) view.context).getCurrentPackage()) ? "QQ" : "Weixin");
		MobclickAgent.onEvent(view.context, "W_ClickFloatWin", eventMap);
	}

	FloatButtonClickListener(FloatButtonView view) {
		this.view = view;
	}
}
