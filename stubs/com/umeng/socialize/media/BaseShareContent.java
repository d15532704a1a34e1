package com.umeng.socialize.media;

/**
 * Stand-in for Umeng social sharing (a service that cannot be had here): what a post carries, kept
 * in fields a test can read.
 */
public class BaseShareContent {
	public String title;
	public String text;
	public UMImage image;
	public String targetUrl;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareContent(String text) {
		this.text = text;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
