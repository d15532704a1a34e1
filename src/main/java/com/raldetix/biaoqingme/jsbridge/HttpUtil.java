/*
 * Fetches a URL over HTTP and returns the body decoded as UTF-8, or null when anything fails. get
 * and post set a fixed connect and read timeout and hand off to their WithTimeout variants.
 * getWithParams and post turn a parameter map into a key=value&... string with buildQuery: GET
 * appends it after "?", and POST writes it as the form body. Exceptions are printed and swallowed,
 * so callers only ever see a string or null.
 */
package com.raldetix.biaoqingme.jsbridge;

import com.raldetix.biaoqingme.util.Logger;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class HttpUtil {
	public static String get(String url) {
		// Timeouts are in milliseconds: 10 000 ms to connect and 25 000 ms to read.
		return getWithTimeout(url, 10 * 1000, 25 * 1000);
	}

	public static String getWithParams(String url, Map<String, String> params) {
		Logger.log("start request", url + "?" + buildQuery(params));
		// The query is built twice, once for the log line and once for the request, so an empty
		// map throws from buildQuery before any request is made.
		return get(url + "?" + buildQuery(params));
	}

	public static String getWithTimeout(String url, int connectTimeout,
			int readTimeout) {

		BufferedInputStream in = null;
		InputStream is = null;
		ByteArrayBuffer baf = null;
		String response = null;
		try {
			URL u = new URL(url);
			URLConnection c = u.openConnection();
			c.setConnectTimeout(connectTimeout);
			c.setReadTimeout(readTimeout);

			is = c.getInputStream();
			in = new BufferedInputStream(is);

			baf = new ByteArrayBuffer(1024);

			int current = 0;
			// Reads one byte at a time until end of stream (-1), so the whole body is held in
			// memory before it is decoded.
			while ((current = in.read()) != -1) {
				baf.append((byte) current);
			}
			// Decoding runs only once the full body is buffered, so a multi-byte UTF-8 character
			// is never split between reads.
			response = EncodingUtils
					.getString(baf.toByteArray(), "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (baf != null) {
				baf.clear();
			}
			try {
				if (in != null) {
					in.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}

	public static String post(String url, Map<String, String> params) {
		return postWithTimeout(url, params, 10 * 1000, 25 * 1000);
	}

	public static String postWithTimeout(String urlPath,
			Map<String, String> params, int connectTimeout, int readTimeout) {

		BufferedInputStream in = null;
		InputStream is = null;
		ByteArrayBuffer baf = null;
		String response = null;

		byte[] data = buildQuery(params).getBytes();
		try {
			URL url = new URL(urlPath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", String.valueOf(data.length));

			conn.getOutputStream().write(data);
			// getResponseCode sends the request and waits for the status; only 200 reads the body,
			// and any other status returns null without an exception.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				in = new BufferedInputStream(is);
				baf = new ByteArrayBuffer(1024);

				int current = 0;
				while ((current = in.read()) != -1) {
					baf.append((byte) current);
				}
				response = EncodingUtils.getString(baf.toByteArray(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		} finally {
			if (baf != null) {
				baf.clear();
			}
			try {
				if (in != null) {
					in.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * Joins entries as key=value pairs separated by '&', appending keys and values as given, in
	 * the map's iteration order, then cuts off the last '&'. For example, {a=1, b=2} gives
	 * "a=1&b=2". With no entries the trim calls substring(0, -1), which throws, so the map must be
	 * non-empty.
	 */
	private static String buildQuery(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet())
			sb.append(e.getKey()).append("=").append(e.getValue()).append("&");
		sb = new StringBuilder(sb.substring(0, sb.length() - 1));

		return sb.toString();
	}
}
