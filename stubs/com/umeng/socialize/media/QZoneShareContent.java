package com.umeng.socialize.media;

/**
 * Stand-in for Umeng social sharing (a service that cannot be had here): a post to QZone, which
 * also names the app's web site.
 */
public class QZoneShareContent extends BaseShareContent {
	public String appWebSite;

	public void setAppWebSite(String appWebSite) {
		this.appWebSite = appWebSite;
	}
}
