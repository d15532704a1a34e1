package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK (WeChat cannot be reached here): an image, as a file path or as
 * encoded bytes.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imagePath;
	public byte[] imageData;

	public void setImagePath(String path) {
		imagePath = path;
	}
}
