package com.b.a.c;

import com.b.a.b.m;

import org.json.JSONObject;

/**
 * Stand-in for the Qiniu upload client's completion handler (obfuscated as com.b.a.c.h): called on
 * the main thread with the key, the response info and the server's reply (null on failure).
 */
public interface h {
    void a(String key, m info, JSONObject response);
}
