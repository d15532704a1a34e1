/*
 * Shows one face's thumbnail with two action buttons and a close control, and sends each click to
 * a different screen. The face comes from the constructor or from setFace. onCreate binds the
 * views and draws the thumbnail, and the two button touch listeners reach back into this dialog's
 * button fields to move the text shadow. Tapping the image or the sticker button opens the face
 * editor for a result. The mshow button makes the face the default and replaces the host with
 * package detail. Every click path dismisses the dialog.
 */
package com.raldetix.biaoqingme.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.FaceShopActivity;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.ShowPackageDetailActivity;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.touch.ShadowTouchListener;
import com.raldetix.biaoqingme.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

public class FaceChooseDialog extends Dialog implements android.view.View.OnClickListener{
	private Context context;
	private FaceSettings face;
	private ImageView faceImage;
	/**
	 * These are package-visible so the two shadow touch listeners in this package can reach them,
	 * and they stay null until onCreate.
	 */
	Button mshowButton, stickerButton;
	public FaceChooseDialog(Context context, FaceSettings face) {
		this(context, R.style.AppDialog);
		this.face = face;
	}
	
	public FaceChooseDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(false);
		this.context = context;
	}

	/**
	 * Call this only after onCreate, because refreshFaceImage draws into faceImage, which onCreate
	 * assigns.
	 */
	public void setFace(FaceSettings face){
		this.face = face;
		refreshFaceImage();
	}
	
	public void refreshFaceImage(){
		// A null face or thumb leaves the image as it is. The thumb file is read from the app's
		// Face folder.
		if (face != null && face.thumb != null) {
			faceImage.setImageBitmap(FileUtils.decodeBitmapFile(FileUtils.getAppFile("Face", face.thumb)));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_face_choose);
		findViewById(R.id.close).setOnClickListener(this);
		findViewById(R.id.face).setOnClickListener(this);
		mshowButton = (Button)findViewById(R.id.button_mshow);
		mshowButton.setOnClickListener(this);
		stickerButton = (Button)findViewById(R.id.button_sticker);
		stickerButton.setOnClickListener(this);
		faceImage = (ImageView)findViewById(R.id.face);
		refreshFaceImage();
		mshowButton.setOnTouchListener(new ShadowTouchListener(getContext().getResources()
				.getColor(R.color.button_text_shadow)));
		stickerButton.setOnTouchListener(new ShadowTouchListener(getContext().getResources()
				.getColor(R.color.button_text_shadow)));
		// A view holds only one touch listener, so these replace the ShadowTouchListener instances
		// set just above.
		mshowButton.setOnTouchListener(new MshowShadowTouchListener(this));
		stickerButton.setOnTouchListener(new StickerShadowTouchListener(this));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.face:
			MobclickAgent.onEvent(getContext(), "ClickedEditInFaceChooseDialog");
			intent = new Intent(context, FaceShopActivity.class);
			intent.putExtra("face", face);
			this.dismiss();
			// Opening the editor for a result needs an Activity. From any other context, the click
			// only dismisses the dialog.
			if (context instanceof Activity){
				((Activity)context).startActivityForResult(intent, 0);
			}
			break;
		case R.id.button_mshow:
			MobclickAgent.onEvent(getContext(), "ClickedCreateMShowInFaceChooseDialog");
			Application.setDefaultFace(face);
			context.startActivity(new Intent(context, ShowPackageDetailActivity.class));
			this.dismiss();
			// The host is finished after package detail starts, so pressing back does not return
			// to it.
			if (context instanceof Activity){
				((Activity)context).finish();
			}
			break;
		case R.id.button_sticker:
			MobclickAgent.onEvent(getContext(), "ClickedEditStickerInFaceChooseDialog");
			intent = new Intent(context, FaceShopActivity.class);
			intent.putExtra("face", face);
			intent.putExtra("full", true);
			intent.putExtra("beginning", false);
			Application.setDefaultFace(face);
			this.dismiss();
			if (context instanceof Activity){
				((Activity)context).startActivityForResult(intent, 0);
			}
			break;
		case R.id.close:
			this.dismiss();
			break;
		}
	}
}
