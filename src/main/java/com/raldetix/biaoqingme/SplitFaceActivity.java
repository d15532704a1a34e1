/*
 * Runs a camera screen where the user takes a photo or picks and crops an album image, stamps
 * saved face stickers onto it through a TouchFrameLayout, and then shares the composed picture.
 * onCreate either shows a one-time guide or goes straight to setUpCamera, which registers this
 * activity for the frame's callbacks and wires the buttons. Clicks and callbacks then move the
 * controls between capture, preview and save layouts, and editState records whether the end screen
 * is up. savePhoto has the frame write the composed image, shows it behind the end screen and
 * opens a share popup whose buttons all go to one shared listener; the public shareTo methods send
 * a finished file to particular apps.
 */
package com.raldetix.biaoqingme;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.raldetix.biaoqingme.adapter.FaceSelectAdapter;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.dialog.DeletePackageDialog;
import com.raldetix.biaoqingme.jsbridge.ShareHelper;
import com.raldetix.biaoqingme.twitter.TwitterImageActivity;
import com.raldetix.biaoqingme.twitter.TwitterLoginActivity;
import com.raldetix.biaoqingme.util.BitmapLoader;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.util.ImageFileUtils;
import com.raldetix.biaoqingme.util.Logger;
import com.raldetix.biaoqingme.view.CameraPreview;
import com.raldetix.biaoqingme.view.TouchFrameLayout;
import com.raldetix.biaoqingme.view.crop.CropImage;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class SplitFaceActivity extends CameraBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
    TouchFrameLayout.TouchListener, TouchFrameLayout.TakeSuccessListener, TouchFrameLayout.FaceCountListener {


	TouchFrameLayout touchFrame;
	FaceSelectAdapter faceAdapter;
	private List<ShareablePart> faces;
	/**
	 * Created once, when the activity is constructed.
	 */
	File tempFile = ImageFileUtils.createTempImageFile();
	ShareHelper cameraHelper;
	private LinearLayout endLayout;
	private PopupWindow popwindow;
	
	/**
	 * Null until the first save; back treats any value other than Save as a request to leave.
	 */
	private EditState editState;
	private Bitmap picBitmap;


	private SharedPreferences preferences;
	private DeletePackageDialog noFaceDialog;
	/**
	 * One listener instance serves every button in the share popup.
	 */
	private View.OnClickListener shareClickListener = new SplitFaceShareClickListener(SplitFaceActivity.this);


	Button flashlightButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_split_face);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag lives in the default preferences and is only cleared by the guide's go button,
        // so the camera is not set up until the guide is dismissed.
        boolean isFirstJoinCamera = preferences.getBoolean("isFirstJoinCamera", true);
        String language = Locale.getDefault().getLanguage();
        // A Japanese locale never sees the guide, even on first entry.
        if (isFirstJoinCamera && !"ja".equals(language)) {
            findViewById(R.id.guide_camera_sv).setVisibility(View.VISIBLE);
            findViewById(R.id.camera_go_tv).setOnClickListener(this);
        } else {
            setUpCamera();
        }
	}

	/**
	 * Folder searched for the picker thumbnail files in loadFacePreview.
	 */
	private File faceDir = FileUtils.getAppDir("MShow");

    private void setUpCamera() {
        touchFrame = (TouchFrameLayout) findViewById(R.id.touch_frame);
        // An optional "mshow" extra preselects a face before the user picks one; it is skipped
        // when absent or its file name is empty.
        ShareablePart shareablePart = (ShareablePart) getIntent().getSerializableExtra("mshow");
        //添加表情
        if (shareablePart != null && !TextUtils.isEmpty(shareablePart.file)) {
            touchFrame.markAndAddFace(shareablePart.file, true);
        }

        touchFrame.setOnFaceCountListener(this);
        touchFrame.setOnTakeSucessListener(this);
        touchFrame.setOnTouchListener(this);
        endLayout = (LinearLayout) findViewById(R.id.ll_end);
        cameraHelper = new ShareHelper(SplitFaceActivity.this);
        touchFrame.getPreView().setCameraOpenListener(this);
        flashlightButton = (Button) findViewById(R.id.btn_flashlight);
        faces = FaceDataAccess.getAllShows();

        // With a single camera there is nothing to switch to, so the switch button is hidden.
        if (Camera.getNumberOfCameras() == 1) {
            findViewById(R.id.btn_check).setVisibility(View.GONE);
        }
        // Buttons are wired only when at least one face exists; otherwise a dialog offers to make
        // one and only the preview image is shown.
        if (faces != null && faces.size() > 0) {
            findViewById(R.id.back).setOnClickListener(this);
            findViewById(R.id.btn_check).setOnClickListener(this);
            findViewById(R.id.btn_take).setOnClickListener(this);
            findViewById(R.id.btn_backtake).setOnClickListener(this);
            findViewById(R.id.btn_flashlight).setOnClickListener(this);
            findViewById(R.id.iv_album).setOnClickListener(this);
            findViewById(R.id.btn_save).setOnClickListener(this);
            findViewById(R.id.iv_face).setOnClickListener(this);
            findViewById(R.id.btn_again).setOnClickListener(this);
            findViewById(R.id.btn_home).setOnClickListener(this);
            loadAlbumThumbnail();
            loadFacePreview();

            View iv = findViewById(R.id.alert_face);
            // A separate "share" preferences file, not the default one used for the guide flag.
            SharedPreferences preferences = getSharedPreferences("share", MODE_PRIVATE);
            boolean isFirst = preferences.getBoolean("isFirstInSplit", true);
            if (isFirst) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isFirstInSplit", false);
                // The flag is committed before the hint starts, so the blinking hint appears on
                // the first visit only.
                editor.commit();

                AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1);
                alphaAnimation.setDuration(300);
                alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
                // An infinite repeat count makes the blink run until clearAnimation is called when
                // the face picker opens.
                alphaAnimation.setRepeatCount(AlphaAnimation.INFINITE);
                iv.startAnimation(alphaAnimation);
            } else {
                iv.setVisibility(View.GONE);
            }
        } else {
            noFaceDialog = new DeletePackageDialog(context,
                    getResources().getString(R.string.has_no_face),
                    getResources().getString(R.string.make_new));
            noFaceDialog.show();
            noFaceDialog.setConfirmListener(new SplitFaceToShopClickListener(SplitFaceActivity.this));
            noFaceDialog.setOnDismissListener(new SplitFaceDismissListener(SplitFaceActivity.this));
            touchFrame.showPreImage();
        }
    }

	/**
	 * Needs a non-empty faces list, which setUpCamera guarantees before calling it. It prefers a
	 * .png beside the first face's file, decoded with inSampleSize 4, so a 400x400 image loads as
	 * 100x100 with 1/16 of the pixels. Failing that, it shows frame 0 of the original file through
	 * BitmapLoader. If neither file exists, the view keeps its layout image.
	 */
	void loadFacePreview() {
		File s = new File(faceDir,faces.get(0).file.replace(".gif", ".png"));

		Bitmap bitmap = null;
		ImageView iv = (ImageView) findViewById(R.id.iv_face);
		if (s.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			bitmap = BitmapFactory.decodeFile(s.getAbsolutePath(),options);
			iv.setImageBitmap(bitmap);
		} else {
			File f = new File(faceDir,faces.get(0).file);
            if (f.exists()) {
                BitmapLoader bl = new BitmapLoader();
                bl.read(FileUtils.getAppFile("MShow", faces.get(0).file));
                iv.setImageBitmap(bl.getFrame(0));
            }
		}
	}

	@Override
	public void onFaceCountChanged() {
		// The save button only turns gray here, when the last face is gone; onItemClick switches
		// it back to the selected look.
		if(touchFrame.getFraFaces().getChildCount() == 0){
			findViewById(R.id.btn_save).setBackgroundDrawable(getResources().getDrawable(R.drawable.camera_sure_gray));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			// Save is only set after showSharePopup has created popwindow, so dismissing it here
			// has a popup to act on.
			if (editState == EditState.Save) {
				findViewById(R.id.ll_end).setVisibility(View.GONE);
				popwindow.dismiss();
				editState = EditState.Edit;
			} else {
				this.finish();
			}
			break;
		case R.id.iv_album:
            pickImage();
			MobclickAgent.onEvent(context, "ClickedAlbumInCamera");
			break;
		case R.id.btn_backtake:
			resetCaptureControls();
			MobclickAgent.onEvent(context, "ClickedRetakeInCamera");
			break;
		case R.id.btn_take:
			touchFrame.takePicture();
			MobclickAgent.onEvent(context, "TakePhotoInCamera");
			break;
		case R.id.iv_face:
			Logger.log("-------", "onclick popupwindow");
			showFacePicker();
			findViewById(R.id.ll_bottom).setVisibility(View.INVISIBLE);
			findViewById(R.id.alert_face).clearAnimation();
			findViewById(R.id.alert_face).setVisibility(View.GONE);
			if (touchFrame.getPreImageView().getVisibility() == View.VISIBLE) {
				MobclickAgent.onEvent(context, "ClickedStamp2InCamera");
			} else {
				Logger.log("===", "priview is gone");
				MobclickAgent.onEvent(context, "ClickedStamp1InCamera");
			}
			break;
		case R.id.btn_flashlight:
			MobclickAgent.onEvent(context, "ClickedFlashInCamera");
			// A camera that has not opened yet gives null, and the tap then does nothing beyond
			// the event.
			Camera camera = touchFrame.getPreView().getCamera();
			if (camera != null) {
                // A null list of flash modes means the device has no flash, so a toast appears
                // instead of the mode popup.
                if (camera.getParameters().getSupportedFlashModes() == null) {//无闪光灯
                    Toast.makeText(context, R.string.error_light, Toast.LENGTH_SHORT).show();
                } else {
                    showLightPopup();
                }

			}
			break;
		case R.id.btn_check:
			MobclickAgent.onEvent(context, "ClickedFrontBackInCamera");
			// The flash button's visibility is decided from the camera type as it stands before
			// startCamera runs: back hides it, anything else shows it.
			if (touchFrame.getPreView().cameraType == CameraPreview.CameraType.CAMERA_TYPE_BACK) {
				flashlightButton.setVisibility(View.GONE);
			} else {
				flashlightButton.setVisibility(View.VISIBLE);
			}
			touchFrame.startCamera();
			break;
		case R.id.btn_save:
			savePhoto();
			MobclickAgent.onEvent(context, "ClickedConfirmInCamera");
			break;
		case R.id.btn_home:
			this.finish();
			MobclickAgent.onEvent(context, "ClickedHomeInCamera");
			break;
		// Does what retake does and also closes the end screen and share popup, returning to Edit.
		case R.id.btn_again:// 再拍一张
			resetCaptureControls();
			findViewById(R.id.ll_end).setVisibility(View.GONE);
			popwindow.dismiss();
			editState = EditState.Edit;
			MobclickAgent.onEvent(context, "ClickedAnotherInCamera");
			break;
		case R.id.camera_go_tv:
			findViewById(R.id.guide_camera_sv).setVisibility(View.GONE);
			preferences.edit().putBoolean("isFirstJoinCamera", false).commit();
			setUpCamera();
			break;
		case R.id.iv_close:
			findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
			findViewById(R.id.include).setVisibility(View.GONE);
			break;

        // The three flash choices come from the light popup; each one sets the icon, sets the
        // frame's flash mode and closes the popup.
        case R.id.ll_close:
            flashlightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.light_close));
            touchFrame.setFlashOff();
            lightPopup.dismiss();
            break;

        case R.id.ll_auto:
            flashlightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.light_auto));
            touchFrame.setFlashAuto();
            lightPopup.dismiss();
            break;

        case R.id.ll_open:
            flashlightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.light_normal));
            touchFrame.setFlashOn();
            lightPopup.dismiss();
            break;

		}
	}

    /**
     * Reverses onTakeSuccess and enterPreviewState. Flash is offered only when the camera is not
     * the front one, and the switch button only with more than one camera.
     */
    private void resetCaptureControls() {
        touchFrame.resumePreview();
        findViewById(R.id.iv_album).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_album).setVisibility(View.VISIBLE);
        findViewById(R.id.fra_left).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_backtake).setVisibility(View.GONE);
        findViewById(R.id.tv_backtake).setVisibility(View.GONE);
        findViewById(R.id.btn_take).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_save).setVisibility(View.GONE);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        if(touchFrame.getPreView().cameraType == CameraPreview.CameraType.CAMERA_TYPE_FRONT){
            findViewById(R.id.btn_flashlight).setVisibility(View.GONE);
        }else {
            findViewById(R.id.btn_flashlight).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.btn_home).setVisibility(View.GONE);
        if (Camera.getNumberOfCameras() > 1) {
            findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
        }
    }

    public enum EditState {
		Edit, Save
	};

	/**
	 * 拍照完成后更新界面
	 */
	@Override
	public void onTakeSuccess() {
		// Same visibility changes as enterPreviewState, except that the live preview stays in
		// place of the preimage.
		findViewById(R.id.iv_album).setVisibility(View.GONE);
        findViewById(R.id.tv_album).setVisibility(View.GONE);
		findViewById(R.id.fra_left).setVisibility(View.GONE);
		findViewById(R.id.btn_backtake).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_backtake).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_take).setVisibility(View.GONE);
		findViewById(R.id.btn_save).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_flashlight).setVisibility(View.GONE);
        findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_check).setVisibility(View.GONE);

	}
	/**
	 * Used after a cropped album image arrives, so the frame shows that still image instead of the
	 * camera feed.
	 */
	private void enterPreviewState() {
		touchFrame.showPreImage();
		findViewById(R.id.iv_album).setVisibility(View.GONE);
        findViewById(R.id.tv_album).setVisibility(View.GONE);
		findViewById(R.id.fra_left).setVisibility(View.GONE);
		findViewById(R.id.btn_backtake).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_backtake).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_take).setVisibility(View.GONE);
		findViewById(R.id.btn_save).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_flashlight).setVisibility(View.GONE);
        findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_check).setVisibility(View.GONE);
	}

	private void savePhoto() {
		// With no face stamped there is nothing to save, so only a toast is shown.
		if(touchFrame.getFraFaces().getChildCount() == 0){
			Toast.makeText(context, R.string.choose_a_gif, Toast.LENGTH_LONG).show();
		} else {
			// The returned file is decoded again to serve as the end screen background.
			File file = touchFrame.saveImage();

			showSharePopup();

			endLayout.setVisibility(View.VISIBLE);

			Bitmap bmp = FileUtils.decodeBitmapFile(file);
			endLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
			findViewById(R.id.btn_home).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_check).setVisibility(View.GONE);
			// From now on, back returns to editing instead of finishing.
			editState = EditState.Save;
		}
	}

	@Override
	void handleCropResult(Intent result) {
		// Decodes the crop output path, hands the bitmap to the frame for composing and to the
		// preview view for display, and then switches the controls to the preview layout.
		picBitmap = BitmapFactory.decodeFile(CropImage.getOutput(result).getPath());
        touchFrame.setPicBitmap(picBitmap);
		touchFrame.getPreImageView().setImageBitmap(picBitmap);

		enterPreviewState();
	}


	@Override
    public void onResume() {
	 super.onResume();
	 MobclickAgent.onPageStart("StampCamera");
	 MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
	 super.onPause();
	 MobclickAgent.onPageEnd("StampCamera");
	 MobclickAgent.onPause(this);
    }

	@Override
	protected void onDestroy() {
		// touchFrame stays null when the activity closes while the guide is still showing, because
		// setUpCamera never ran.
		if (touchFrame != null && touchFrame.getPreView() != null) {
			touchFrame.getPreView().releaseCamera();
		}
		// The share popup may still show over the end screen, e.g. after btn_home.
		if (popwindow != null) {
			popwindow.dismiss();
		}
		super.onDestroy();
	}

    void showFacePicker() {
		// The grid and adapter are built on the first call only; with no faces the adapter stays
		// null, so the next call tries again.
		if (faceAdapter == null) {
			GridView lv = (GridView) findViewById(R.id.gv);
			// Four faces per row in the picker grid.
			lv.setNumColumns(4);
			findViewById(R.id.iv_close).setOnClickListener(this);
			if(faces != null && faces.size() > 0){
				faceAdapter = new FaceSelectAdapter(context, faces);
				lv.setAdapter(faceAdapter);
				lv.setOnItemClickListener(this);
			}
		}

		findViewById(R.id.include).setVisibility(View.VISIBLE);
	}
    
    void showSharePopup() {
    	// The popup is built once and reused on later saves; being non-focusable, it leaves key
    	// presses such as back to the activity.
    	if (popwindow == null) {
    		LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_share, null);
    		popwindow = new PopupWindow(ll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    		popwindow.setFocusable(false);
    		popwindow.setBackgroundDrawable(new BitmapDrawable());

            popwindow.setAnimationStyle(R.style.animation_barrage_share);
    		ll.findViewById(R.id.button_share_wx).setOnClickListener(shareClickListener);
			String language = Locale.getDefault().getLanguage();
			// Non-Japanese locales wire circle, QQ, Qzone and Weibo; Japanese wires LINE, Twitter
			// and Facebook. WeChat and more are wired in both cases.
			if (!"ja".equals(language)) {
				ll.findViewById(R.id.button_share_circle).setOnClickListener(shareClickListener);
				ll.findViewById(R.id.button_share_qq).setOnClickListener(shareClickListener);
				ll.findViewById(R.id.button_share_qzone).setOnClickListener(shareClickListener);
				ll.findViewById(R.id.button_share_weibo).setOnClickListener(shareClickListener);
			} else {
				ll.findViewById(R.id.button_share_line).setOnClickListener(shareClickListener);
                // twitter
                ll.findViewById(R.id.button_share_twitter).setOnClickListener(shareClickListener);
                // facebook
                ll.findViewById(R.id.button_share_facebook).setOnClickListener(shareClickListener);
			}

    		ll.findViewById(R.id.button_share_more).setOnClickListener(shareClickListener);
    	}

    	// Anchored through tv_title's window and placed along the bottom edge, full width.
    	popwindow.showAtLocation((View) findViewById(R.id.tv_title), Gravity.BOTTOM, 0, 0);
    }
    
    void hideFacePicker() {
		findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
		findViewById(R.id.include).setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the same faces list given to the adapter, so it names the tapped face's
		// file.
		touchFrame.addFaceKeep(faces.get(position).file);
		findViewById(R.id.btn_save).setBackgroundDrawable(getResources().getDrawable(R.drawable.camera_sure_select));
		hideFacePicker();
	}

	@Override
	public void onTouched() {
		hideFacePicker();
	}

	/**
	 * Sends an ACTION_SEND image intent straight to the first resolved activity whose class name
	 * contains "facebook". If none matches, or the file is null, nothing happens.
	 */
	public void shareToFacebook(File imagefile) {
		if(imagefile != null){
			Uri imageUri = Uri.fromFile(imagefile);
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

			final PackageManager pm = context.getPackageManager();
			for (final ResolveInfo app : pm.queryIntentActivities(shareIntent, 0)) {
				if (app.activityInfo.name.contains("facebook")) {
					final ActivityInfo activity = app.activityInfo;
					final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
					shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					shareIntent.setComponent(name);
					context.startActivity(shareIntent);
					break;
				}
			}
		}

	}

	public void shareToTwitter(File imagefile) {
		// A logged-in user goes straight to the image post screen; otherwise the login screen gets
		// the same "twitterImage" extra.
		if (TwitterLoginActivity.isLoggedIn(context)) {//若以登录Twitter，则直接分享Twitter
			Intent intent = new Intent(context, TwitterImageActivity.class);
			intent.putExtra("twitterImage", imagefile);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, TwitterLoginActivity.class);
			intent.putExtra("twitterImage", imagefile);
			context.startActivity(intent);
		}

	}

	public void shareToLine(File imagefile) {
		if (imagefile != null) {
			String basePackageName = "jp.naver.line.android";
			try {
				context.getPackageManager()
						.getApplicationInfo(basePackageName,
								PackageManager.GET_META_DATA);
				Intent lineIntent = new Intent();
				lineIntent.setAction(Intent.ACTION_VIEW);
				lineIntent.setData(Uri.parse("line://msg/image/" + imagefile
						.getAbsolutePath()));
				context.startActivity(lineIntent);
			} catch (PackageManager.NameNotFoundException e) {
				Toast.makeText(context, R.string.share_line_errormsg, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
