package com.b.a.b;

/**
 * Stand-in for the Qiniu upload client's response info (obfuscated as com.b.a.b.m), handed to the
 * completion handler. The app only passes it on; whether an upload worked shows in the handler's
 * reply, which is null on failure.
 */
public class m {
}
