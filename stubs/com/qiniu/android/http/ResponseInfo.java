package com.qiniu.android.http;

/**
 * Stand-in for the Qiniu upload client's response info, handed to the completion handler. The
 * app only passes it on; whether an upload worked shows in the handler's reply, which is null on
 * failure.
 */
public class ResponseInfo {
}
