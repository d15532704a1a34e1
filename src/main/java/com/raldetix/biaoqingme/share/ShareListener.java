/*
 * Shows a toast when a share finishes: a success message for status 200, otherwise an error
 * message with the status code. Unlike the detail listener, it unlocks nothing.
 */
package com.raldetix.biaoqingme.share;

import android.content.Context;
import android.widget.Toast;

import com.raldetix.biaoqingme.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ShareListener implements SocializeListeners.SnsPostListener {
	public Context context;
	
	public ShareListener(Context context) {
		this.context = context;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode,
			SocializeEntity entity) {
		if (stCode == 200) {
			Toast.makeText(context, R.string.umeng_socialshare_ok, Toast.LENGTH_SHORT).show();
		} else {
			// The status code is formatted into the error string, e.g. a 500 status appears in the
			// message.
			Toast.makeText(context, context.getString(R.string.umeng_socialshare_error, stCode), Toast.LENGTH_SHORT).show();
		}

	}
}
