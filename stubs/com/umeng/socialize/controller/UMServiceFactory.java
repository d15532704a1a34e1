package com.umeng.socialize.controller;

/**
 * Stand-in for Umeng social sharing (a service that cannot be had here): hands out the share
 * service.
 */
public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
