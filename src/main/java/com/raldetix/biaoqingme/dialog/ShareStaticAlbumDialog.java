/*
 * Previews one image file and shares it to chat, social and photo-album targets. The constructor
 * decodes the file into a bitmap for the preview and builds a ShareHelper from the context, which
 * must be an Activity. A click logs an analytics event tagged with a destination for most targets.
 * It then hands a temp copy of the file to the share helper or to the Facebook, Twitter or Line
 * methods. QZone gets the decoded bitmap instead, and saving copies the source file into the
 * public Pictures folder.
 */
package com.raldetix.biaoqingme.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.jsbridge.ShareHelper;
import com.raldetix.biaoqingme.util.DisplayUtils;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.twitter.TwitterImageActivity;
import com.raldetix.biaoqingme.twitter.TwitterLoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ShareStaticAlbumDialog extends Dialog implements View.OnClickListener {

	private Bitmap bitmap;
	private File imageFile;
	private ShareHelper shareHelper;
	private Context context;
	public ShareStaticAlbumDialog(Context context, File imageFile) {
		super(context, R.style.AppDialog);
		this.bitmap = FileUtils.decodeBitmapFile(imageFile);
		this.imageFile = imageFile;
		// The cast requires the context to be an Activity, or the constructor throws.
		shareHelper = new ShareHelper((Activity) context);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share_static_album);
		findViewById(R.id.close_dialog_iv).setOnClickListener(this);
        // The share buttons handled in onClick get their listener through this helper, not by id.
        DisplayUtils.applyClickListener((ViewGroup)findViewById(R.id.main), this);
        ((ImageView) findViewById(R.id.album_static_iv)).setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		// A click that shares the file first copies the image to a temp file. If the copy returns
		// null, that click is ignored. Close, save and QZone use no copy.
		File f = null;
		if (v.getId() != R.id.close_dialog_iv && v.getId() != R.id.button_share_album && v.getId() != R.id.button_share_qzone) {
			f = FileUtils.copyToTempFile(imageFile);
			if (null == f) {
				return;
			}
		}

        // Only the destination tag goes into this map. Facebook, Twitter, Line and close log no
        // event.
        HashMap<String, String> map = new HashMap<String, String>();
		switch (v.getId()) {
		case R.id.button_share_wx:
			map.put("destination", "weixin");
	        MobclickAgent.onEvent(context, "SharedStampInStampAlbum", map);
			shareHelper.sendImageToWeChat(f);
			break;
		case R.id.button_share_qq:
			map.put("destination", "qq");
	        MobclickAgent.onEvent(context, "SharedStampInStampAlbum", map);
			shareHelper.sendPngToQQ(f);
			break;
		case R.id.button_share_facebook:
			shareToFacebook(f);
			break;
		case R.id.button_share_twitter:
			shareToTwitter(f);
			break;
		case R.id.button_share_qzone:
			map.put("destination", "qzone");
	        MobclickAgent.onEvent(context, "SharedStampInStampAlbum", map);
			// QZone shares the preview bitmap with a fixed caption, which is why it skips the temp
			// copy above.
			shareHelper.shareBitmapToQZone(bitmap,context.getResources().getString(R.string.qzone_share_sticker_content));
			break;
		case R.id.button_share_circle:
			map.put("destination", "circle");
	        MobclickAgent.onEvent(context, "SharedStampInStampAlbum", map);
			shareHelper.shareFileToWeChatTimeline(f);
			break;
		case R.id.button_share_album:
			map.put("destination", "save");
	        MobclickAgent.onEvent(context, "SharedStampInStampAlbum", map);
	        saveToAlbum();
			break;
		case R.id.button_share_more:
			map.put("destination", "more");
	        MobclickAgent.onEvent(context, "SharedStampInStampAlbum", map);
			shareHelper.sharePngFileWithChooser(f);
			break;
		case R.id.close_dialog_iv:
			dismiss();
			break;
		case R.id.button_share_weibo:
			map.put("destination", "weibo");
	        MobclickAgent.onEvent(context, "SharedStampInStampAlbum", map);
			shareHelper.shareFileToSinaWeibo(f, " @FaceStudio ");
			break;
		case R.id.button_share_line:
			shareToLine(f);
			break;
		}
	}
	
	/**
	 * Saves into a BiaoqingME folder under the public Pictures directory, with a file named after
	 * the current time in milliseconds. For a name ending in s.jpg, the path with _s.jpg replaced
	 * by .jpg is copied instead, so /x/a_s.jpg becomes /x/a.jpg, while /x/b.jpg is copied as is.
	 * If the Pictures directory is null, nothing happens.
	 */
	private void saveToAlbum() {
		File sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (sd != null) {
        	File staticImageFile = null;
        	if (imageFile.getName().endsWith("s.jpg")) {
	        	String staticImgName = imageFile.getAbsolutePath().replace("_s.jpg", ".jpg");
	        	staticImageFile = new File(staticImgName);
        	}
        	
        	File saveFile = new File(new File(sd, "BiaoqingME"), System.currentTimeMillis() + ".jpg");
        	if (null == staticImageFile) {
        		staticImageFile = imageFile;
        	}
        	
        	if (FileUtils.copyFile(staticImageFile,saveFile)) {
        		Toast.makeText(context, R.string.button_mshow_save_success, Toast.LENGTH_SHORT).show();
    			// On success, a media scan broadcast for the new file lets gallery apps list it.
    			Intent notifyIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        		notifyIntent.setData(Uri.fromFile(saveFile));
        		context.sendBroadcast(notifyIntent);
        	} else {
        		Toast.makeText(context, R.string.button_mshow_save_failure, Toast.LENGTH_SHORT).show();
        	}
        }
	}
	
	/** 分享到Facebook */
	public void shareToFacebook(File imageFile) {
		// Sends an image SEND intent straight to the first resolved activity whose class name
		// contains facebook. If none matches, nothing happens and no message is shown.
		if (null == imageFile) {
			return;
		}
		
		Uri uri = Uri.fromFile(imageFile);
		Intent intent = new Intent(Intent.ACTION_SEND);	
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, uri);

        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfoList) {
            if (resolveInfo.activityInfo.name.contains("facebook")) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setComponent(name);
                context.startActivity(intent);
                break;
            }
        }
	}
	
	public void shareToTwitter(File f) {
		// When logged in, the file goes to the image screen. Otherwise it goes to the login
		// screen, which receives the same extra. From onClick, f is always the non-null temp copy.
		if (TwitterLoginActivity.isLoggedIn(context)) {
			Intent intent = new Intent(context, TwitterImageActivity.class);
			intent.putExtra("twitterImage", f);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, TwitterLoginActivity.class);
			intent.putExtra("twitterImage", f);
			context.startActivity(intent);
		}
	}
	
	public void shareToLine(File f) {
		if (f == null) {
			return;
		}
		
		try {
		    context.getPackageManager().getApplicationInfo("jp.naver.line.android", PackageManager.GET_META_DATA);
		    Intent intent = new Intent();
		    intent.setAction(Intent.ACTION_VIEW);
		    intent.setData(Uri.parse("line://msg/image/" + f.getAbsolutePath()));
		    context.startActivity(intent);
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(context, R.string.share_line_errormsg, Toast.LENGTH_SHORT).show();
		}
	}
}
