/*
 * Builds and sends WeChat share requests as static helpers. Each share method wraps a media object
 * (an image path, an emoji file path, raw image bytes or a web page URL) in a WXMediaMessage with
 * a title, description and 128 by 128 thumbnail. It then tags the request with a transaction id
 * from buildTransactionId, picks the timeline or session scene, and returns the result of sendReq.
 * GIF images and thumbnails come from a single decoded frame passed through
 * BitmapUtils.copyOnWhite.
 */
package com.raldetix.biaoqingme.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.util.BitmapUtils;
import com.raldetix.biaoqingme.util.FileUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXEmojiObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class WxShare {

	public static void registerWxApp(Context ctx) {
		// The API object is created without an app id; the id is given afterwards through
		// registerApp.
		IWXAPI wxApi = WXAPIFactory.createWXAPI(ctx, null);
		String appId = ctx.getResources().getStringArray(R.array.wx_id_and_secret)[0];
		wxApi.registerApp(appId);
	}

	/**
	 * Appends each part followed by a comma, then the current time in milliseconds; for example
	 * buildTransactionId("img") at time 1000 gives "img,1000", and no parts gives just "1000".
	 */
	public static String buildTransactionId(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object obj : parts) {
			sb.append(obj);
			sb.append(',');
		}
		sb.append(System.currentTimeMillis());
		return sb.toString();
	}

	public static boolean shareImage(IWXAPI wxApi, File imageFile, Context context) {
		// A null file returns false without calling the API.
		boolean success = false;

		if (imageFile != null) {
			WXImageObject imageObj = new WXImageObject();
			imageObj.setImagePath(imageFile.getAbsolutePath());

			WXMediaMessage msg = new WXMediaMessage(imageObj);
			msg.title = "我的大头贴";
			msg.description = "来自表情ME";

			Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
			// The thumbnail is forced to 128 by 128, so a non-square image is stretched rather
			// than cropped.
			msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 128, 128, true));

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransactionId("img");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			success = wxApi.sendReq(req);
		}

		return success;
	}

	public static boolean shareEmoji(IWXAPI wxApi, File gifFile, Context context) {
		boolean success = false;
		if (gifFile != null && gifFile.exists()) {
			// The emoji is sent from a temporary copy while the thumbnail is still read from the
			// original file; if the copy fails, false is returned without sending.
			File tmpFile = FileUtils.copyToTempFile(gifFile);
			if (tmpFile != null && tmpFile.exists()) {
				WXEmojiObject emojiObj = new WXEmojiObject();
				emojiObj.emojiPath = tmpFile.getAbsolutePath();

				WXMediaMessage msg = new WXMediaMessage(emojiObj);
				msg.title = "haha";
				msg.description = "hahaha";
				msg.setThumbImage(loadGifThumbnail(gifFile, true));

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransactionId("emoji");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				success = wxApi.sendReq(req);
			}
		}
		return success;
	}

	public static boolean shareGif(IWXAPI wxApi, File gifFile, String desc, Context ctx) {
		Bitmap big = null;

		GifDrawable gifDrawable = null;
		try {
			// Reads the frame current right after start as a flat ARGB pixel array.
			gifDrawable = new GifDrawable(gifFile);
			gifDrawable.start();
			// One int per pixel; a 200 by 150 GIF needs 30000 ints.
			int[] pixels = new int[gifDrawable.getIntrinsicWidth() * gifDrawable.getIntrinsicHeight()];
			gifDrawable.getPixels(pixels);
			// ARGB_4444 uses half the memory of ARGB_8888 at the cost of colour depth.
			big = Bitmap.createBitmap(pixels,
					gifDrawable.getIntrinsicWidth(),
					gifDrawable.getIntrinsicHeight(),
					Bitmap.Config.ARGB_4444);
			// The result of copyOnWhite replaces the raw frame and is used for both the image data
			// and the thumbnail.
			big = BitmapUtils.copyOnWhite(big);
			gifDrawable.stop();
			gifDrawable.recycle();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the GIF cannot be opened, big stays null and nothing is sent.
		if (big == null)
			return false;

		WXImageObject imageObj = new WXImageObject();
		// false keeps big usable, because the thumbnail is scaled from it next.
		imageObj.imageData = bitmapToBytes(big, false);

		WXMediaMessage msg = new WXMediaMessage(imageObj);
		msg.title = desc;
		msg.description = ctx.getResources().getString(R.string.app_name);

		Bitmap thumb = Bitmap.createScaledBitmap(big, 128, 128, true);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransactionId("img");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		return wxApi.sendReq(req);
	}

	public static boolean shareWebpageToTimeline(IWXAPI wxApi, Bitmap emotion, String emotionId, String url, Context ctx) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = emotionId;
		msg.description = ctx.getResources().getString(R.string.unlock_share_desc);
		// The parameter is reassigned to the scaled copy, and only that copy becomes the
		// thumbnail.
		emotion = Bitmap.createScaledBitmap(emotion, 128, 128, true);
		msg.setThumbImage(emotion);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransactionId("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		return wxApi.sendReq(req);
	}

	public static boolean shareWebpageToSession(IWXAPI wxApi, Bitmap emotion, String emotionId, String url, Context ctx) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = emotionId;
		msg.description = ctx.getResources().getString(R.string.unlock_share_desc);
		emotion = Bitmap.createScaledBitmap(emotion, 128, 128, true);
		msg.setThumbImage(emotion);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransactionId("webpage");
		req.message = msg;
		// Differs from shareWebpageToTimeline only in this scene, which sends to a chat instead of
		// the timeline.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		return wxApi.sendReq(req);
	}

	private static Bitmap loadGifThumbnail(File gifFile, boolean whiteBack) {
		Bitmap thumb = null;

		GifDrawable gifDrawable = null;
		try {
			gifDrawable = new GifDrawable(gifFile);
			gifDrawable.start();
			int[] pixels = new int[gifDrawable.getIntrinsicWidth() * gifDrawable.getIntrinsicHeight()];
			gifDrawable.getPixels(pixels);
			thumb = Bitmap.createBitmap(pixels,
					gifDrawable.getIntrinsicWidth(),
					gifDrawable.getIntrinsicHeight(),
					Bitmap.Config.ARGB_4444);
			// The frame is scaled to 128 by 128 before any white backing is added.
			thumb = Bitmap.createScaledBitmap(thumb, 128, 128, true);
			gifDrawable.stop();
			gifDrawable.recycle();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If decoding threw, thumb is null, and with whiteBack false that null is returned as is.
		return whiteBack ? BitmapUtils.copyOnWhite(thumb) : thumb;
	}

	/**
	 * A null bitmap gives null bytes; otherwise the bitmap is encoded as PNG.
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycleAtFinish) {
		byte bytes[] = null;
		if (bitmap == null) {
			bytes = null;
		} else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			if (recycleAtFinish) {
				// Recycling after compress is possible because the encoded bytes are already held
				// in the stream.
				bitmap.recycle();
			}
			bytes = baos.toByteArray();
			try {
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bytes;
	}

	public static boolean shareWebpageLink(IWXAPI wxApi, String link, String emotionId, File gifThumb, boolean toTimeline) {
		WXWebpageObject webpageObj = new WXWebpageObject();
		// Appends "_03" for the timeline or "_02" for a chat, so link "x" shared to a chat becomes
		// "x_02".
		webpageObj.webpageUrl = link + "_" + (toTimeline ? "03" : "02");

		WXMediaMessage msg = new WXMediaMessage(webpageObj);
		msg.title = emotionId;
		// With no Context parameter, resources come from the Application instance.
		msg.description = Application.getInstance().getResources().getString(R.string.share_wx_desc);
		msg.setThumbImage(loadGifThumbnail(gifThumb, true));

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransactionId("webpage");
		req.message = msg;
		// One method covers both scenes, unlike the separate timeline and session webpage methods
		// above.
		req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		return wxApi.sendReq(req);
	}
}
