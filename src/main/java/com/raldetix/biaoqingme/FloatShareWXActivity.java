package com.raldetix.biaoqingme;

/**
 * WX 分享 activity
 *
 */
public class FloatShareWXActivity extends FloatShareActivity
{
}
