/*
 * Receives WeChat SDK callbacks for the app and closes itself once they are handled. onCreate and
 * onNewIntent both pass the current intent to the SDK's handleIntent with this activity as
 * handler, so the SDK calls onReq or onResp. onResp reads and clears a pending unlock flag from
 * the default shared preferences, shows a toast for the response's error code, unlocks the flagged
 * share on success, and finishes. Analytics calls are made on resume and pause, and onStop
 * finishes the activity so it does not stay in the back stack.
 */
package com.raldetix.biaoqingme.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.ShowDetailActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class WXEntryActivity extends FragmentActivity implements IWXAPIEventHandler {

	/**
	 * Prefixes the request type logged in onReq.
	 */
	private static final String TAG = WXEntryActivity.class.getCanonicalName();
	/**
	 * Created in onCreate and set to null in onDestroy; onNewIntent depends on it still being set.
	 */
	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Takes the first element of wx_id_and_secret as the app id, so that array needs at least
		// one element.
		String appId = this.getResources().getStringArray(R.array.wx_id_and_secret)[0];
		wxApi = WXAPIFactory.createWXAPI(this, appId, false);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		wxApi = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so a later getIntent returns this newest intent instead of
		// the one that launched the activity.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.i(TAG, "onReq():" + req.getType());

		// Only type 4 closes the activity here; every other request type is logged and left open.
		switch (req.getType()) {
			case 4:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Consumed before the switch so the flag is cleared on every response, including failures
		// and cancels, and cannot be applied to a later response.
		String unlockFlag = consumeUnlockFlag();

		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// The success toast is shown either way; the unlock only happens when a flag was
				// stored before the share.
				if (unlockFlag != null) {
					ShowDetailActivity.unlockShare(unlockFlag);
					Toast.makeText(this, getResources().getString(R.string.send_success), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, getResources().getString(R.string.send_success), Toast.LENGTH_LONG).show();
				}
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(this, getResources().getString(R.string.auth_denied), Toast.LENGTH_LONG).show();
				break;
			case BaseResp.ErrCode.ERR_COMM:
				Toast.makeText(this, getResources().getString(R.string.comm_error), Toast.LENGTH_LONG).show();
				break;
			case BaseResp.ErrCode.ERR_SENT_FAILED:
				Toast.makeText(this, getResources().getString(R.string.sent_failed), Toast.LENGTH_LONG).show();
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				Toast.makeText(this, getResources().getString(R.string.wx_unsupport), Toast.LENGTH_LONG).show();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(this, getResources().getString(R.string.user_canceled), Toast.LENGTH_LONG).show();
				break;
			// Unlisted error codes show no toast but still reach finish below.
			default:
				break;
		}

		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "WXEmojiOpen");
	}

	@Override
	protected void onStop() {
		// Finishing on stop keeps this callback screen from staying alive behind the app once it
		// is hidden.
		finish();
		super.onStop();
	}

	// Reads the pending unlock flag and clears it from the preferences.
	private String consumeUnlockFlag() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Application.getInstance());
		String flag = sp.getString("unlock_flag", null);
		// With no stored flag nothing is written, so no commit is made.
		if (flag != null) {
			SharedPreferences.Editor editor = sp.edit();
			// Putting a null value removes the key from the preferences.
			editor.putString("unlock_flag", null);
			// commit writes synchronously, so the flag is already gone before onResp goes on.
			editor.commit();
		}

		return flag;
	}
}
