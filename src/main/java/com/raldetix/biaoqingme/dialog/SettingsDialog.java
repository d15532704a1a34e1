/*
 * Shows one message with confirm and close actions. Confirm opens a system settings page chosen by
 * comparing the message to two string resources. The network message opens wireless settings, and
 * the camera-permission message opens the app details page for the package named in the URI. If
 * the launch throws, the general settings page opens instead.
 */
package com.raldetix.biaoqingme.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldetix.biaoqingme.R;

public class SettingsDialog extends Dialog implements View.OnClickListener {

	private String message;
	private Context context;
	private Resources resources;

	public SettingsDialog(Context context, String message) {
		super(context, R.style.AppDialog);
		this.message = message;
		this.context = context;
		resources = this.context.getResources();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_single_alert);
		setCanceledOnTouchOutside(false);
		findViewById(R.id.sure_dialog).setOnClickListener(this);
		findViewById(R.id.close_dialog).setOnClickListener(this);
		((TextView) findViewById(R.id.dialog_title_tv)).setText(message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.sure_dialog:
			Intent intent = new Intent();
			try {
				// Matching uses exact text. A message equal to neither string leaves the intent
				// with no action, so it resolves to no activity and falls into the catch.
				if (resources.getString(R.string.open_network).equals(message)) {
					intent.setAction(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				} else if (resources.getString(R.string.open_permission_camara).equals(message)) {
					Uri uri = Uri.parse("package:com.raldetix.biaoqingme");
					intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(uri);
				}
				context.startActivity(intent);
			} catch (Exception e) {
				// 无法打开对应设置页时退回到系统设置首页
				intent.setAction(android.provider.Settings.ACTION_SETTINGS);
				context.startActivity(intent);
			}

			// The dialog closes after either launch, including the fallback.
			dismiss();
			break;
		case R.id.close_dialog:
			dismiss();
			break;
		}
	}

}
