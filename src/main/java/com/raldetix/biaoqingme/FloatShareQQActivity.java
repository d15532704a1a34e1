package com.raldetix.biaoqingme;

/**
 * QQ分享activity
 *
 */
public class FloatShareQQActivity extends FloatShareActivity
{
}
