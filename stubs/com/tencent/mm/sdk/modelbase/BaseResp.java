package com.tencent.mm.sdk.modelbase;

import java.io.Serializable;

/**
 * Stand-in for the WeChat SDK (WeChat cannot be reached here): WeChat's answer to a request. Only
 * a test makes one and hands it to the app in an intent (see WXAPIFactory.EXTRA_MESSAGE).
 */
public class BaseResp implements Serializable {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_SENT_FAILED = -3;
		int ERR_AUTH_DENIED = -4;
		int ERR_UNSUPPORT = -5;
	}

	public int errCode;
}
