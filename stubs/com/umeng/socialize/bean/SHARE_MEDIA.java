package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng social sharing (a service that cannot be had here): the platforms the app
 * posts to.
 */
public enum SHARE_MEDIA {
	QQ, QZONE, SINA, TWITTER
}
