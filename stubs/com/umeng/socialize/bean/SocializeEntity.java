package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng social sharing (a service that cannot be had here): the entity handed to a
 * share listener with the result; the app reads nothing from it.
 */
public class SocializeEntity {
}
