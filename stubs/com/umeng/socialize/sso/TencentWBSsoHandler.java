package com.umeng.socialize.sso;

/**
 * Stand-in for Umeng social sharing (a service that cannot be had here): Tencent Weibo sign-in,
 * which is never reached.
 */
public class TencentWBSsoHandler {
}
