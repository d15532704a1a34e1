package com.tencent.mm.sdk.modelbase;

import java.io.Serializable;

/**
 * Stand-in for the WeChat SDK (WeChat cannot be reached here): a request between the app and
 * WeChat. A test hands one to the app in an intent (see WXAPIFactory.EXTRA_MESSAGE).
 */
public abstract class BaseReq implements Serializable {
	public String transaction;

	public abstract int getType();
}
