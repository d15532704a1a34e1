package com.umeng.socialize.controller;

/**
 * Stand-in for Umeng social sharing (a service that cannot be had here): the kind of service asked
 * of UMServiceFactory.
 */
public enum RequestType {
	SOCIAL
}
