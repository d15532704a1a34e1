package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK (WeChat cannot be reached here): an animated emoji file.
 */
public class WXEmojiObject implements WXMediaMessage.IMediaObject {
	public String emojiPath;
}
