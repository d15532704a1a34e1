/*
 * Stacks a camera preview, a focus-frame view and a front view into one camera screen. takePicture
 * asks the preview's camera for a JPEG, and onPictureTaken receives it. That method rotates and
 * scales the image, shows it in the front view, saves it as a temporary JPEG and reports the file
 * to the listener. The flash setters and resumePreview operate on the preview's camera, which must
 * be open when they are called.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raldetix.biaoqingme.util.ImageFileUtils;

import java.io.File;

public class CreateFaceLayout extends FrameLayout implements Camera.PictureCallback {

	private CreateFaceFrontView headerView; //取景界面
	private CameraPreview preview;//预览界面
	private Context context;
	private Bitmap picBitmap;//照片Bitmap
	/**
	 * Last parameters read from the camera; each flash setter reads them afresh.
	 */
	private Camera.Parameters parameters;
	
	public CreateFaceLayout(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	init(context);
    }
	
	public CreateFaceLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		this.context = context; 
		preview = new CameraPreview(this.context);
		// Child order sets drawing order: the preview at the bottom, then the focus frame, then
		// the header on top.
		addView(preview, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		//取景框
		FocusRectView mFocusRectView = new FocusRectView(context, null);
		mFocusRectView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(mFocusRectView); 
		// Hands the focus frame to the preview so the preview can draw on it.
		preview.setDrawingView(mFocusRectView); 
		
		//Header View
		headerView = new CreateFaceFrontView(this.context);
		addView(headerView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}
	
	/**
	 * 获取阴影图片
	 * @return ImageView
	 */
	public ImageView getShadeHeaderView() {
		return headerView == null ? null : headerView.getShadeView();
	}
	
	/**
	 * 获取Camera预览界面
	 * @return CameraPreview
	 */
	public CameraPreview getPreView(){
		return this.preview;
	}
	
	private OnTakeSuccessListener takeListener;
	
	public void takePicture(){
		try{
			// Only the JPEG callback is given, so onPictureTaken receives compressed data. A
			// RuntimeException from the camera is reported as onTakeFailed.
			preview.getCamera().takePicture(null, null, null, this);
		}catch(RuntimeException e){
			if(takeListener != null){
				takeListener.onTakeFailed();
			}
		}
	}
	
	
	/**
	 * 设置闪光灯自动
	 */
	public void setFlashAuto(){
		// Read-modify-write of the camera parameters, then the chosen mode is mirrored into the
		// preview's flashMode field.
		parameters = preview.getCamera().getParameters(); 
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO); 
		preview.getCamera().setParameters(parameters); 
		preview.flashMode = Camera.Parameters.FLASH_MODE_AUTO;
	}
	
	/**
	 * 设置闪光灯打开(一直亮)
	 */
	public void setFlashOn(){
		parameters = preview.getCamera().getParameters(); 
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON); 
		preview.getCamera().setParameters(parameters); 
		preview.flashMode = Camera.Parameters.FLASH_MODE_ON;
	}
	
	/**
	 * 设置闪光灯关闭
	 */
	public void setFlashOff(){
		parameters = preview.getCamera().getParameters();
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		preview.getCamera().setParameters(parameters); 
		preview.flashMode = Camera.Parameters.FLASH_MODE_OFF;
	}
	
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Log.e("camera size",camera.getParameters().getPictureSize().width +","+camera.getParameters().getPictureSize().height);   
		Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
		Matrix matrix = new Matrix();
		Log.e("--------------bm0 ",bm.getWidth()+":"+bm.getHeight());  
		// The back camera is turned 90 degrees clockwise and the front camera 90 degrees
		// counter-clockwise, both about the image centre.
		if (preview.cameraType == CameraPreview.CameraType.CAMERA_TYPE_BACK) {
			matrix.postRotate(90.0f, bm.getWidth()/2.0f, bm.getHeight()/2.0f);
		}
		else {
			matrix.postRotate(-90.0f, bm.getWidth()/2.0f, bm.getHeight()/2.0f);
		}
		//高度超过1024时按比例缩小
		if(bm.getHeight()>1024){
			// The test uses the height before rotation. A 3264x2448 shot is scaled by 1024/2448,
			// about 0.418, and after rotation comes out about 1024x1365.
			matrix.postScale(1024f/bm.getHeight(), 1024f/bm.getHeight());
		}
		// Applies the rotation and scaling in one step, with bilinear filtering.
		picBitmap = Bitmap.createBitmap(bm, 0, 0,	bm.getWidth(), bm.getHeight(), matrix, true);

		headerView.setPhoto(picBitmap);
		headerView.showHeader();
		//图像写入文件
		File f = ImageFileUtils.createTempImageFile();
		if (f!=null){
			ImageFileUtils.saveJpeg(f, picBitmap, 80);
			Log.e("--------------pic bit map ",picBitmap.getWidth()+":"+picBitmap.getHeight());
			if(takeListener != null){
				takeListener.onTakeSuccess(f.getAbsoluteFile());
			}
			// The decoded source is recycled only when a temp file could be created; picBitmap
			// stays alive for the header view.
			bm.recycle(); 
		}
	}

	/**
	 * 恢复预览状态（拍照后）
	 */
	public void resumePreview(){
		// The camera preview stops after a picture is taken, so startPreview is needed before live
		// frames show again.
		headerView.showShade();
		preview.setVisibility(View.VISIBLE);
		if (preview.getCamera()!=null) {
			preview.getCamera().startPreview();
		}
		invalidate();
	}
	
	public void setPicBitmap(Bitmap picBitmap){
		this.picBitmap = picBitmap;
		if(headerView.getVisibility() == View.GONE)
			headerView.setVisibility(View.VISIBLE);
		headerView.setPhoto(this.picBitmap);
		// Hides the live preview so that only the given photo shows.
		preview.setVisibility(View.GONE);
	}
	
	public void setOnTakeSucessListener(OnTakeSuccessListener listener){
		this.takeListener = listener;
	}
	
	public interface OnTakeSuccessListener{
		public void onTakeSuccess(File f);
		public void onTakeFailed();
	}
}
