/*
 * Reacts to any broadcast delivered to it, without checking the action, by starting
 * FloatViewService. The start is skipped when the default locale's language code is ja.
 */
package com.raldetix.biaoqingme.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldetix.biaoqingme.service.FloatViewService;

import java.util.Locale;

/**
 * Starts the FloatViewService unless the default language is Japanese.
 */
public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isJa = "ja".equals(Locale.getDefault().getLanguage());
		if (!isJa) {
			context.startService(new Intent(context, FloatViewService.class));
		}
	}
}
