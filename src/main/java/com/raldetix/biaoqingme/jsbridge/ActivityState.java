package com.raldetix.biaoqingme.jsbridge;

/**
 * Per-screen state kept by BaseActivity; nothing reads it yet.
 */
public class ActivityState {
}
