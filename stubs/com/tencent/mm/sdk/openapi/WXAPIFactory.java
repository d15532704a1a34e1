package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), as WeChat cannot be reached here. The IWXAPI
 * it makes records each registered app id in {@link #registeredAppIds} and each request in
 * {@link #sentRequests}, and sendReq returns true. Nothing answers on WeChat's behalf: a test that
 * plays WeChat puts a BaseResp (or a BaseReq) under {@link #EXTRA_MESSAGE} in the intent it
 * starts the WeChat entry activity with, and handleIntent hands it to the handler.
 */
public class WXAPIFactory {

	/** The intent extra that carries a BaseReq or BaseResp from WeChat. */
	public static final String EXTRA_MESSAGE = "com.tencent.mm.sdk.message";

	public static final List<String> registeredAppIds = Collections.synchronizedList(new ArrayList<String>());
	public static final List<BaseReq> sentRequests = Collections.synchronizedList(new ArrayList<BaseReq>());

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				registeredAppIds.add(appId);
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				sentRequests.add(req);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Serializable message = intent == null ? null : intent.getSerializableExtra(EXTRA_MESSAGE);
				if (message instanceof BaseReq) {
					handler.onReq((BaseReq) message);
				} else if (message instanceof BaseResp) {
					handler.onResp((BaseResp) message);
				} else {
					return false;
				}
				return true;
			}
		};
	}
}
