package com.umeng.socialize.media;

/**
 * Stand-in for Umeng social sharing (a service that cannot be had here): a post to Sina Weibo.
 */
public class SinaShareContent extends BaseShareContent {
}
