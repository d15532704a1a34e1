/*
 * Runs the face-capture screen: the user takes a photo or crops one from the album, picks a gender
 * and one of six hair styles shown as an overlay, and the image is uploaded before a composite
 * face request opens the result screen. A camera shot arrives in onTakeSuccess and a cropped album
 * image in handleCropResult; both reach uploadPhoto, which starts ImageUploadTask to fetch an
 * upload token and send the bitmap as PNG. The save button runs FaceRequestTask on imagePath, and
 * its parsed feature codes, together with gender and hairIndex from the radio listeners, go to
 * CameraCreateResultActivity. While the rel_success overlay is visible, onClick ignores every
 * click.
 */
package com.raldetix.biaoqingme;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.raldetix.common.util.task.ProgressTask;
import com.raldetix.biaoqingme.dialog.SettingsDialog;
import com.raldetix.biaoqingme.jsbridge.ServerUrls;
import com.raldetix.biaoqingme.util.FeatureNames;
import com.raldetix.biaoqingme.util.ImageDownloader;
import com.raldetix.biaoqingme.util.Logger;
import com.raldetix.biaoqingme.view.CameraPreview;
import com.raldetix.biaoqingme.view.CreateFaceLayout;
import com.raldetix.biaoqingme.view.crop.CropImage;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both radio groups' listener and the capture callbacks of CreateFaceLayout; onClick
 * overrides a supertype handler, which is why the buttons in initViews register this activity.
 */
public class CameraCreateFaceActivity extends CameraBaseActivity implements
		RadioGroup.OnCheckedChangeListener, CreateFaceLayout.OnTakeSuccessListener {
	private CreateFaceLayout faceLayout;
	private Button flashlightButton;
	private Bitmap picBitmap;
	/**
	 * Selects which of the male or female resource arrays are shown, and is sent both to the
	 * server and to the result screen.
	 */
	private int gender = 0; // 0表示女性,1表示男性
	/**
	 * Read once in onCreate from the "share" preferences, defaulting to true; it picks the
	 * back-navigation target and the analytics event names.
	 */
	private boolean firstShow;

	private final int maxBytes = 2 * 1024 * 1024;
	private final int thresholdBytes = 1024 * 1024;

	/**
	 * Created on the first upload and reused for later ones.
	 */
	private UploadManager uploader;

	/**
	 * Path sent by the save button; if it is empty, FaceRequestTask returns "" and the screen
	 * falls back to the upload-failed state.
	 */
	String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there needs it.
		setContentView(R.layout.activity_create_face);
		initViews();

		firstShow = getSharedPreferences("share", MODE_PRIVATE).getBoolean(
				"isFirstMShow", true);
	}

	private void initViews() {
		flashlightButton = (Button) findViewById(R.id.btn_flashlight);
		// With only one camera there is nothing to switch to, so the switch button is hidden.
		if (Camera.getNumberOfCameras() == 1) {
			findViewById(R.id.btn_check).setVisibility(View.GONE);
		}
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_check).setOnClickListener(this);
		findViewById(R.id.btn_take).setOnClickListener(this);
		findViewById(R.id.btn_backtake).setOnClickListener(this);
		findViewById(R.id.btn_flashlight).setOnClickListener(this);
		findViewById(R.id.iv_album).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		findViewById(R.id.btn_home).setOnClickListener(this);
		faceLayout = (CreateFaceLayout) findViewById(R.id.crerte_face_layout);
		faceLayout.setOnTakeSucessListener(this);
		faceLayout.getPreView().setCameraOpenListener(this);

		loadAlbumThumbnail();

		RadioGroup rgGender = (RadioGroup) findViewById(R.id.rg_gender);
		RadioGroup rgHair = (RadioGroup) findViewById(R.id.rg_hair);
		rgGender.setOnCheckedChangeListener(this);
		// The order of rbArray matches hairIndex 0 to 5 and the order of all four resource arrays.
		rbArray[0] = (RadioButton) findViewById(R.id.rb_hair_one);
		rbArray[1] = (RadioButton) findViewById(R.id.rb_hair_two);
		rbArray[2] = (RadioButton) findViewById(R.id.rb_hair_three);
		rbArray[3] = (RadioButton) findViewById(R.id.rb_hair_four);
		rbArray[4] = (RadioButton) findViewById(R.id.rb_hair_five);
		rbArray[5] = (RadioButton) findViewById(R.id.rb_hair_six);
		rgHair.setOnCheckedChangeListener(this);

	}

	@Override
	public void onClick(View v) {
		// A visible rel_success overlay means an upload or result is pending, so all clicks are
		// dropped, including flash popup items and back (onBackPressed goes through here).
		if (findViewById(R.id.rel_success).getVisibility() == View.VISIBLE) {
			return;
		}
		switch (v.getId()) {
		case R.id.back:
			// First-time users return to FirstCreateActivity, and everyone else returns to
			// UserSelectFaceActivity.
			if (firstShow) {
				MobclickAgent.onEvent(context, "F_ BackPhotoGenerated");
				startActivity(new Intent(this, FirstCreateActivity.class));
			} else {
				MobclickAgent.onEvent(context, "V21_ BackPhotoGenerated");
				startActivity(new Intent(this, UserSelectFaceActivity.class));
				finish();
			}
			finish();
			break;
		case R.id.iv_album:
			pickImage();
			MobclickAgent.onEvent(context, "ClickedAlbumInCamera");
			break;
		case R.id.btn_backtake:
			resetCaptureState();
			MobclickAgent.onEvent(context, "ClickedRetakeInCamera");
			break;
		case R.id.btn_take:
			// 拍照
			faceLayout.takePicture();
			MobclickAgent.onEvent(context,
					firstShow ? "F_ConfirmPhotoGenerated"
							: "V21_ConfirmPhotoGenerated");
			break;
		case R.id.btn_save:
			new FaceRequestTask().execute(imagePath);
			break;
		case R.id.btn_flashlight:
			MobclickAgent.onEvent(context, "ClickedFlashInCamera");
			// The toast appears only when a camera is open and reports no flash modes. With no
			// camera open, the popup is shown anyway.
			if (faceLayout.getPreView().getCamera() != null
					&& faceLayout.getPreView().getCamera().getParameters()
							.getSupportedFlashModes() == null) {
				Toast.makeText(context, R.string.error_light, Toast.LENGTH_SHORT)
						.show();
			} else {
				showLightPopup();
			}
			break;
		case R.id.btn_check:
			MobclickAgent.onEvent(context, "ClickedFrontBackInCamera");
			// Visibility is chosen from the camera type before openCamera runs: the button is
			// hidden when the preview was on the back camera.
			if (faceLayout.getPreView().cameraType == CameraPreview.CameraType.CAMERA_TYPE_BACK) {
				flashlightButton.setVisibility(View.GONE);
			} else {
				flashlightButton.setVisibility(View.VISIBLE);
			}
			faceLayout.getPreView().openCamera();
			break;

		// These three ids are items of the popup opened by showLightPopup. Each one sets the
		// button icon and the flash mode, then dismisses the popup.
		case R.id.ll_close:
			flashlightButton
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.light_close));
			faceLayout.setFlashOff();
			lightPopup.dismiss();
			break;
		case R.id.ll_auto:
			flashlightButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.light_auto));
			faceLayout.setFlashAuto();
			lightPopup.dismiss();
			break;
		case R.id.ll_open:
			flashlightButton
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.light_normal));
			faceLayout.setFlashOn();
			lightPopup.dismiss();
			break;
		default:
			break;
		}
	}

	private void uploadPhoto(Bitmap bitmap) {
		// A null bitmap, for example from a null output file, is ignored and leaves the UI
		// unchanged.
		if (bitmap == null) {
			return;
		}
		if (ImageDownloader.isNetworkAvailable(this)) {
			new ImageUploadTask().execute(bitmap);
		} else {
			// Offline, a dialog asks the user to enable the network, and the screen switches to
			// the upload-failed layout.
			new SettingsDialog(this, getString(R.string.open_network)).show();
			showUploadFailed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This compares the result code, not the request code, with REQUEST_EXTRA. Such a return
		// restores the live capture state and hides the overlay.
		if (REQUEST_EXTRA == resultCode) {
			resetCaptureState();
			findViewById(R.id.rel_success).setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		findViewById(R.id.back).performClick();
	}

	@Override
	void handleCropResult(Intent data) {
		// The cropped file is decoded at full size, with no sample size, unlike the camera path.
		Uri outputUri = CropImage.getOutput(data);
		String path = outputUri.getPath();
		picBitmap = BitmapFactory.decodeFile(path);
		faceLayout.setPicBitmap(picBitmap);
		findViewById(R.id.btn_flashlight).setVisibility(View.GONE);
		findViewById(R.id.btn_check).setVisibility(View.GONE);
		findViewById(R.id.rel_success).setVisibility(View.VISIBLE);
		uploadPhoto(picBitmap);
	}

	/**
	 * Returns to live preview with take and album visible. Flash shows only for the back camera,
	 * and switch shows only when more than one camera exists.
	 */
	private void resetCaptureState() {
		faceLayout.resumePreview();
		findViewById(R.id.iv_album).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_album).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_backtake).setVisibility(View.GONE);
		findViewById(R.id.btn_take).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_save).setVisibility(View.GONE);
		if (faceLayout.getPreView().cameraType == CameraPreview.CameraType.CAMERA_TYPE_FRONT) {
			findViewById(R.id.btn_flashlight).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btn_flashlight).setVisibility(View.VISIBLE);
		}
		if (Camera.getNumberOfCameras() > 1) {
			findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTakeSuccess(File outputFile) {
		findViewById(R.id.btn_flashlight).setVisibility(View.GONE);
		findViewById(R.id.btn_check).setVisibility(View.GONE);
		uploadPhoto(decodeSampledBitmap(outputFile));
	}

	/**
	 * Reads the file twice: once for its bounds through calculateSampleSize, then a real decode at
	 * that sample size.
	 */
	private Bitmap decodeSampledBitmap(File outputFile) {
		if (outputFile == null) {
			return null;
		}
		Options opts = new Options();
		opts.inSampleSize = calculateSampleSize(outputFile);
		return BitmapFactory.decodeFile(outputFile.getAbsolutePath(), opts);
	}

	/**
	 * Doubles the sample size until both scaled sides are at most 1024. For example, 3264x2448
	 * gives 1 (2448>1024), then 2 (1632>1024), then 4 (816x612), so 4 is returned.
	 */
	private int calculateSampleSize(File outputFile) {
		int sampleSize = 1;
		Options opts = new Options();
		opts.inJustDecodeBounds = true; // 只读取图片的宽高信息
		BitmapFactory.decodeFile(outputFile.getAbsolutePath(), opts);
		int bWidth = opts.outWidth;
		int bHeight = opts.outHeight;
		int sWidth = 1024;
		int sHeight = 1024;
		while ((bHeight / sampleSize) > sHeight
				|| (bWidth / sampleSize) > sWidth) {
			sampleSize <<= 1;
		}
		return sampleSize;
	}

	@Override
	public void onTakeFailed() {
		startActivity(new Intent(this, UserSelectFaceActivity.class));
		finish();

	}

	/**
	 * Used when the server answers with a non-zero errcode: it shows a toast and returns to live
	 * capture.
	 */
	private void showFaceFailed() {
		Toast.makeText(context, R.string.face_failed, Toast.LENGTH_SHORT)
				.show();
		faceLayout.resumePreview();
		resetCaptureState();
		findViewById(R.id.rel_success).setVisibility(View.GONE);
	}

	/**
	 * Swaps take for save, so the next save tap runs FaceRequestTask on the current imagePath, and
	 * hides the overlay so clicks work again.
	 */
	private void showUploadFailed() {
		Toast.makeText(context, R.string.upload_failed, Toast.LENGTH_SHORT)
				.show();
		findViewById(R.id.rel_success).setVisibility(View.GONE);
		findViewById(R.id.btn_take).setVisibility(View.GONE);
		findViewById(R.id.btn_save).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_flashlight).setVisibility(View.GONE);
		findViewById(R.id.btn_check).setVisibility(View.GONE);
	}

	/**
	 * One full turn around the view centre every 900 ms, repeating until the view's animation is
	 * cleared.
	 */
	private Animation createLoadingAnimation() {
		Animation animation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(900);
		animation.setRepeatCount(RotateAnimation.INFINITE);
		return animation;
	}

	private RadioButton[] rbArray = new RadioButton[6];

	/**
	 * Starts at 0, the first hair style, and indexes whichever shade array the gender selects.
	 */
	private int hairIndex;

	private int[] maleShadeRes = new int[] { R.drawable.shade_male_hair_one,
			R.drawable.shade_male_hair_two, R.drawable.shade_male_hair_three,
			R.drawable.shade_male_hair_four, R.drawable.shade_male_hair_five,
			R.drawable.shade_male_hair_six, };

	private int[] femaleShadeRes = new int[] { R.drawable.shade_female_hair_one,
			R.drawable.shade_female_hair_two,
			R.drawable.shade_female_hair_three,
			R.drawable.shade_female_hair_four,
			R.drawable.shade_female_hair_five,
			R.drawable.shade_female_hair_six, };

	private int[] maleHairIconRes = new int[] { R.drawable.icon_male_hair_one_selector,
			R.drawable.icon_male_hair_two_selector,
			R.drawable.icon_male_hair_three_selector,
			R.drawable.icon_male_hair_four_selector,
			R.drawable.icon_male_hair_five_selector,
			R.drawable.icon_male_hair_six_selector, };

	private int[] femaleHairIconRes = new int[] { R.drawable.icon_female_hair_one_selector,
			R.drawable.icon_female_hair_two_selector,
			R.drawable.icon_female_hair_three_selector,
			R.drawable.icon_female_hair_four_selector,
			R.drawable.icon_female_hair_five_selector,
			R.drawable.icon_female_hair_six_selector, };

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A change in either group redraws the overlay from the current gender and hairIndex. A
		// gender change also swaps all six hair icons.
		switch (group.getId()) {
		case R.id.rg_gender:
			switch (checkedId) {
			case R.id.rb_female:
				gender = 0;

				for (int i = 0; i < rbArray.length; i++) {
					rbArray[i].setCompoundDrawablesWithIntrinsicBounds(0,
							femaleHairIconRes[i], 0, 0);
				}

				break;

			case R.id.rb_male:
				gender = 1;

				for (int i = 0; i < rbArray.length; i++) {
					rbArray[i].setCompoundDrawablesWithIntrinsicBounds(0,
							maleHairIconRes[i], 0, 0);
				}
				break;
			}

			faceLayout.getShadeHeaderView().setImageResource(
					gender == 0 ? femaleShadeRes[hairIndex]
							: maleShadeRes[hairIndex]);
			break;

		case R.id.rg_hair:
			switch (checkedId) {
			case R.id.rb_hair_one:
				hairIndex = 0;
				break;
			case R.id.rb_hair_two:
				hairIndex = 1;
				break;
			case R.id.rb_hair_three:
				hairIndex = 2;
				break;
			case R.id.rb_hair_four:
				hairIndex = 3;
				break;
			case R.id.rb_hair_five:
				hairIndex = 4;
				break;
			case R.id.rb_hair_six:
				hairIndex = 5;
				break;
			}
			faceLayout.getShadeHeaderView().setImageResource(
					gender == 0 ? femaleShadeRes[hairIndex]
							: maleShadeRes[hairIndex]);
			break;
		}
	}

	/**
	 * The composite request runs in the background, and the response is parsed on the main thread
	 * in onPostExecute.
	 */
	class FaceRequestTask extends
			AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... imagePathList) {
			return requestFace(imagePathList);
		}

		@Override
		protected void onPostExecute(String result) {
			parseResult(result);
		}

		protected String requestFace(String... imagePathList) {
			// Only the first path is used. An empty one short-circuits to "", which parseResult
			// treats as an upload failure.
			if (TextUtils.isEmpty(imagePathList[0])) {
				return "";
			}
			return ServerUrls.fetchComposite(gender, imagePathList[0]);
		}

		/**
		 * Expects JSON with errcode and a msg object. A non-JSON result or a missing key lands in
		 * the catch, which only prints the trace and leaves the screen as it is.
		 */
		protected void parseResult(String result) {
			if (TextUtils.isEmpty(result)) {
				showUploadFailed();
				return;
			}
			Logger.d("post image result ---", result);

			try {
				JSONObject jsonObj = new JSONObject(result);
				int errCode = jsonObj.getInt("errcode");
				if (errCode != 0) {
					showFaceFailed();
					return;
				}
				JSONObject jsonObjMsg = jsonObj.getJSONObject("msg");
				// Feature codes are added in the fixed order yanjing, lianxing, meimao, zuiba,
				// bizi. Empty values are skipped, so positions in the list are not tied to a
				// feature.
				ArrayList<String> faceIDList = new ArrayList<String>();
				if (!TextUtils.isEmpty(jsonObjMsg.getString("yanjing"))) {
					faceIDList
							.add(FeatureNames.toCode(jsonObjMsg
									.getString("yanjing")));
				}
				if (!TextUtils.isEmpty(jsonObjMsg.getString("lianxing"))) {
					faceIDList
							.add(FeatureNames.toCode(jsonObjMsg
									.getString("lianxing")));
				}
				if (!TextUtils.isEmpty(jsonObjMsg.getString("meimao"))) {
					faceIDList
							.add(FeatureNames.toCode(jsonObjMsg
									.getString("meimao")));
				}
				if (!TextUtils.isEmpty(jsonObjMsg.getString("zuiba"))) {
					faceIDList
							.add(FeatureNames.toCode(jsonObjMsg.getString("zuiba")));
				}
				if (!TextUtils.isEmpty(jsonObjMsg.getString("bizi"))) {
					faceIDList
							.add(FeatureNames.toCode(jsonObjMsg.getString("bizi")));
				}

				Intent intent = new Intent(CameraCreateFaceActivity.this,
						CameraCreateResultActivity.class);
				intent.putStringArrayListExtra("idList",
						faceIDList);
				intent.putExtra("gender", gender);
				intent.putExtra("hairType", hairIndex);
				// glass is optional. When present, it must be a decimal integer string for
				// parseInt.
				if (!TextUtils.isEmpty(jsonObjMsg.getString("glass"))) {
					intent.putExtra("glass",
							Integer.parseInt(jsonObjMsg.getString("glass")));
				}
				startActivity(intent);
				finish();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Hooks into ProgressTask: requestUploadToken gets the token response, and uploadToServer
	 * parses it and starts the upload.
	 */
	class ImageUploadTask extends
			ProgressTask<Bitmap, Void, String> {
		final CameraCreateFaceActivity owner = CameraCreateFaceActivity.this;

		private boolean cancelled;
		private Bitmap bitmap;
		String domain;

		@Override
		protected String requestUploadToken(Bitmap... params) {
			bitmap = params[0];
			// Returns null when the task was cancelled or no bitmap was given, so no token is
			// fetched.
			return cancelled || (bitmap == null) ? null
					: ServerUrls.fetchQiniuToken();
		}

		@Override
		protected void uploadToServer(String requestResult) {
			// An empty token response skips the upload entirely.
			if (!TextUtils.isEmpty(requestResult)) {
				String token = "";
				String key = "";
				try {
					JSONObject object = new JSONObject(requestResult);
					token = object.getString("token");
					key = object.getString("key");
					domain = object.getString("domain");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (uploader == null) {
					uploader = new UploadManager();
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument of 100 has no effect on the bytes.
				bitmap.compress(CompressFormat.PNG, 100, baos);
				// The upload outcome is handled by CameraUploadCallback, which receives this task.
				uploader.put(baos.toByteArray(), key, token,
						new CameraUploadCallback(this), null);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing the overlay here both displays the spinner and blocks onClick while the
			// upload runs.
			findViewById(R.id.rel_success).setVisibility(View.VISIBLE);
			ImageView ivLoading = (ImageView) findViewById(R.id.iv_loading);
			ivLoading.startAnimation(createLoadingAnimation());
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			cancel(true);
			// Setting the flag makes any later requestUploadToken call return null.
			cancelled = true;
		}
	}
}
