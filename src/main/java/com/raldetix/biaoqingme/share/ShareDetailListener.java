/*
 * Reports the result of sharing one item. A 200 status unlocks the item in the detail screen and
 * shows a success toast; any other status shows an error toast with the code.
 */
package com.raldetix.biaoqingme.share;

import android.content.Context;
import android.widget.Toast;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.ShowDetailActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ShareDetailListener implements SocializeListeners.SnsPostListener {
	private String itemId;
	public Context context;
	
	public ShareDetailListener(Context context, String itemId) {
		this.context = context;
		this.itemId = itemId;

	}
	
	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode,
			SocializeEntity entity) {
		// Only 200 counts as success; with any other code the item stays locked.
		if (stCode == 200) {
			ShowDetailActivity.unlockShare(itemId);
			Toast.makeText(context, R.string.umeng_socialshare_ok, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, context.getString(R.string.umeng_socialshare_error, stCode), Toast.LENGTH_SHORT).show();
		}
	}
}
