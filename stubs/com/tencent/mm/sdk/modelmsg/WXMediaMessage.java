package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the WeChat SDK (WeChat cannot be reached here): a message with its media object,
 * texts and thumbnail, kept in fields a test can read.
 */
public class WXMediaMessage {

	/** The media a message carries: an image, an emoji or a web page. */
	public interface IMediaObject {
	}

	public final IMediaObject mediaObject;
	public String title;
	public String description;
	/** The thumbnail as PNG bytes, so that the caller may recycle its bitmap. */
	public byte[] thumbData;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public void setThumbImage(Bitmap thumb) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
		thumbData = out.toByteArray();
	}
}
