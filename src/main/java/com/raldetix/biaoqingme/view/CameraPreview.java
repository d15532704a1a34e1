/*
 * Runs a camera preview on a TextureView and handles tap-to-focus. When the surface texture
 * becomes available, openCameraIfNeeded opens a camera and configureAndStartPreview sets flash,
 * preview size, picture size and focus mode before starting the preview. When the texture is
 * destroyed, the camera is released. The camera, cameraType, previewSize and previewStarted fields
 * are shared by these steps. openCamera switches between the front and back cameras. onMeasure
 * sizes the view from the chosen preview size and reports that size to an optional handler.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.raldetix.biaoqingme.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CameraPreview extends TextureView implements TextureView.SurfaceTextureListener {
	/**
	 * When set, it receives a message carrying "width" and "height" after every measure.
	 */
	private Handler handler;
	/**
	 * Set only by setDrawingView; it keeps onTouchEvent from touching focusView before a view has
	 * been given.
	 */
	private boolean hasDrawingView;
	private CameraOpenListener openListener;
	FocusRectView focusView;
	/**
	 * Records which camera is open; openCamera reads it to decide which one to open next.
	 */
	public CameraType cameraType = CameraType.CAMERA_TYPE_BACK;

	Camera camera;
	Context context;
	/**
	 * Chosen in configureAndStartPreview, and only when the display is upright; until then
	 * onMeasure uses a 4:3 fallback.
	 */
	public Camera.Size previewSize;
	Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);
	public enum CameraType {
		CAMERA_TYPE_FRONT,
		CAMERA_TYPE_BACK,
	}

	/**
	 * Applied on the next configure only when it is non-empty.
	 */
	public String flashMode;

	public CameraPreview(Context context) {
		super(context);
		init(context);
	}
	
	public Camera getCamera(){
		return this.camera;
	}

	void init(Context context) {
		this.context = context;
		// The camera is opened from the texture callbacks, so nothing opens until the view's
		// surface exists.
		setSurfaceTextureListener(this);
	}

	/**
	 * Stops startPreview from being called twice on the same camera; releaseCamera and a failed
	 * configure clear it.
	 */
	public boolean previewStarted = false;
	
	/**
	 * 设置点击聚焦
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();
			Logger.log("fcous", x + "  ,  " + y);
			// Half the side of the focus square, so a tap marks a 200x200 px box centred on the
			// touch.
			int extent = 100;
			int left = (int) (x - extent);
			int top = (int) (y - extent);
			int right = (int) (x + extent);
			int bottom = (int) (y + extent);
			// Maps view pixels to the camera's -1000..1000 area space. On a 1080x1920 view, a tap
			// at (540,960) gives the rect (440,860,640,1060), which becomes (-186,-105,185,104).
			// Upright, configure shows the preview turned 90 degrees, so the area is turned back
			// to lie along the sensor (there (-105,-185,104,186)), and the front camera's preview
			// is mirrored.
			Rect rect = new Rect(left, top, right, bottom);
			// 把视图坐标换算到相机区域坐标（-1000 到 1000）
			Rect area = new Rect(rect.left * 2000 / this.getWidth() - 1000, 
					rect.top * 2000 / this.getHeight() - 1000, 
					rect.right * 2000 / this.getWidth() - 1000, 
					rect.bottom * 2000 / this.getHeight() - 1000);
			if (getDisplay().getRotation() == Surface.ROTATION_0) {
				area.set(area.top, -area.right, area.bottom, -area.left);
				if (cameraType == CameraType.CAMERA_TYPE_FRONT) {
					area.set(-area.right, area.top, -area.left, area.bottom);
				}
			}
			// A tap near an edge reaches past the range, which setParameters refuses.
			area.intersect(-1000, -1000, 1000, 1000);
			setFocusArea(area);

			if (hasDrawingView) {
			focusView.setFocus(true, rect);
			focusView.invalidate();
			// Hides the focus frame one second after the tap.
			new Handler().postDelayed(new ClearFocusRunnable(this), 1000);
			}

		}
		// Returning false on ACTION_DOWN means the rest of the gesture isn't delivered to this
		// view.
		return false;
	}

	/**
	 * 设置对焦和测光区域并对焦
	 */
	public void setFocusArea(Rect rect) {
		try {
			List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
			// 1000 is the highest weight a Camera.Area accepts.
			focusAreas.add(new Camera.Area(rect, 1000));

			Camera.Parameters p = camera.getParameters();
			p.setFocusAreas(focusAreas);
			p.setMeteringAreas(focusAreas);
			camera.setParameters(p);

			// 对焦
			camera.autoFocus(autoFocusCallback);
		} catch (Exception e) {
			// Failures are printed and dropped, including when no camera is open.
			e.printStackTrace();
		}

	}

	/**
	 * 判断有几个摄像头，并且判断前置，后置摄像头，选择要打开的摄像头
	 */
	public void openCamera() {
		// Releasing first means a fresh camera is opened and the preview restarts.
		releaseCamera();
		boolean frontOpened = false;	// 是否已打开前置摄像头
		
		// Looks for a front camera only when the back one is current, so each call switches
		// cameras; when the front camera is current, the code goes straight to opening the default
		// camera.
		if (cameraType == CameraType.CAMERA_TYPE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			
			int cameraCount = Camera.getNumberOfCameras();// 摄像头的个数
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			
			// 查找前置摄像头
			for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
				Camera.getCameraInfo(camIdx, cameraInfo);
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					try {
						camera = Camera.open(camIdx);
						frontOpened = true;
					} catch (RuntimeException e) {
						Logger.log("camera open faild", "------------");
						if (openListener != null) {
							openListener.onCameraOpenFailed();
						}
					}
					// Set even when opening failed; in that case frontOpened stays false, the
					// default camera is opened below and the type goes back to BACK.
					cameraType = CameraType.CAMERA_TYPE_FRONT;
				}
			}
			
		}
		if (!frontOpened) {
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				Logger.log("camera open faild", "------------");
				if (openListener != null) {
					openListener.onCameraOpenFailed();
				}
			}
			cameraType = CameraType.CAMERA_TYPE_BACK;
		}
		configureAndStartPreview(getWidth(), getHeight());
	}

	/**
	 * 判断有几个摄像头，并且判断前置，后置摄像头，选择要打开的摄像头
	 */
	public void openCameraIfNeeded() {
		releaseCamera();
		boolean frontOpened = false;	// 是否已打开前置摄像头
		
		// Unlike openCamera, this ignores cameraType and always tries a front camera first,
		// falling back to the default camera when none opens.
		if (camera == null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				int cameraCount = Camera.getNumberOfCameras();// 摄像头的个数
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				
				// 查找前置摄像头
				for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
					Camera.getCameraInfo(camIdx, cameraInfo);
					if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						try {
							camera = Camera.open(camIdx);
							frontOpened = true;
						} catch (RuntimeException e) {
							Logger.log("camera open faild", "------------");
							if (openListener != null) {
								openListener.onCameraOpenFailed();
							}
						}
						cameraType = CameraType.CAMERA_TYPE_FRONT;
					}
				}
				
			}
			if (!frontOpened) {
				try {
					camera = Camera.open();
					// Here the type changes only if the default camera actually opened.
					cameraType = CameraType.CAMERA_TYPE_BACK;
				} catch (RuntimeException e) {
					Logger.log("camera open faild", "------------");
					if (openListener != null) {
						openListener.onCameraOpenFailed();
					}
				}
			}
		}
		
		configureAndStartPreview(getWidth(), getHeight());
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setCameraOpenListener(CameraOpenListener listener) {
		openListener = listener;
	}

	/*
	 * 按预览尺寸的宽高比计算高度，并把尺寸发送给handler
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width,height ;
		
		if (previewSize != null) {
			width = MeasureSpec.getSize(widthMeasureSpec);
			// The preview is shown turned 90 degrees, so the sensor's long side runs down the
			// view: a 1080 px width with a 1920x1080 preview gives a height of 1920.
			height = width * previewSize.width / previewSize.height;
			Logger.log("onMeasure------------", "w:" + width + ",h:" + height);
			setMeasuredDimension(width, height);
		}else {
			width = getResources().getDisplayMetrics().widthPixels;
			// Without a preview size, uses a 3:4 portrait box, so a 1080 px screen gives 1440.
			height = width * 4 / 3;
			setMeasuredDimension(width, height);
		}
		if (handler != null) {
			// Message.obtain(handler) makes the handler the target that sendToTarget delivers to.
			Message msg = Message.obtain(handler);
			Bundle bundle = new Bundle();
			bundle.putInt("width", width);
			bundle.putInt("height", height);
			msg.setData(bundle);
			msg.sendToTarget();
		}
	}

	/**
	 * 配置camera参数（闪光灯、预览尺寸、拍照尺寸、对焦模式），然后开始预览并自动对焦
	 */
	public void configureAndStartPreview(int fixedWidth, int fixedHeight) {
		if (camera != null) {
			Camera.Parameters p = camera.getParameters();
			if (!TextUtils.isEmpty(flashMode)) {
				p.setFlashMode(flashMode);
			}
			
			List<Camera.Size> previewSizes;
			
			//camera方向
			Display display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			
			previewSizes = p.getSupportedPreviewSizes();
			Log.e("display.getRotation()", display.getRotation() + "");
			// Preview size and display rotation are set only in the upright orientation; other
			// rotations keep the camera's defaults.
			if (display.getRotation() == Surface.ROTATION_0) 			//竖屏
			{
				Log.e("w:h", fixedWidth + ":" + fixedHeight);
				// 竖屏时宽高对调后选择预览尺寸
				previewSize = chooseOptimalSize(previewSizes, fixedHeight, fixedWidth);
				int h = previewSize.height;
				int w = previewSize.width;
				Log.e("Optimal w:h", w + ":" + h);
				p.setPreviewSize(w, h);
				camera.setDisplayOrientation(90);
			}
			
			// 选择拍照尺寸
			List<Camera.Size> pictureSizes = p.getSupportedPictureSizes();
			
			// Starts from the last listed size, so the front camera keeps it when no larger size
			// has the preview's aspect ratio.
			Camera.Size maxOptimalSize = pictureSizes.get(pictureSizes.size() - 1);
			for (Camera.Size size : pictureSizes) {
				if (cameraType == CameraType.CAMERA_TYPE_BACK) {
					if (maxOptimalSize.width * maxOptimalSize.height < size.width * size.height) {
						maxOptimalSize = size;
						Logger.log("CAMERA_TYPE_BACK  w:H", size.width + ":" + size.height);
					}
				}
				else {// 只选与预览宽高比相同的更大尺寸
					// Compares ratios by cross-multiplying: with a 1280x720 preview, 1920x1080
					// passes because 1920*720 and 1080*1280 are both 1382400.
					if (maxOptimalSize.width * maxOptimalSize.height < size.width * size.height
							&& (size.width * p.getPreviewSize().height == size.height * p.getPreviewSize().width)) {
						maxOptimalSize = size;
						Logger.log("CAMERA_TYPE_FRONT  w:H", size.width + ":" + size.height);
					}
				}
			}
			
			p.setPictureSize(maxOptimalSize.width, maxOptimalSize.height);
			
			/**
			 * 聚焦模式
			 */
			List<String> focusModes = p.getSupportedFocusModes();
			for (String str : focusModes) {
			    Log.e("------", str + "...FOCUS...");
			}
			// Auto focus is set only when supported, so autoFocus below runs in whatever mode the
			// camera already has otherwise.
			if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			    p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
			
			camera.setParameters(p);
			try {
				camera.setPreviewTexture(getSurfaceTexture());
				// The texture is attached on every call, but startPreview runs only once per
				// opened camera.
				if (!previewStarted) { 
					camera.startPreview();
					previewStarted = true;
				}
				// 对焦
				camera.autoFocus(autoFocusCallback);
				
			} catch (Exception e) {
				// Any failure to attach or start releases the camera and reports it as an open
				// failure.
				camera.release();
				camera = null;
				previewStarted = false;
				if (openListener != null) {
					openListener.onCameraOpenFailed();
				}
			}
		}
	}

	public void releaseCamera() {
		if (camera != null) {
			// Clears any preview callback before stopping, so no frame reaches it after the camera
			// is released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
			previewStarted = false;
		}
	}

	public interface CameraOpenListener {
		void onCameraOpenFailed();
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		Logger.log("====", "onSurfaceTextureAvailable");
		openCameraIfNeeded();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		Logger.log("====", "onSurfaceTextureSizeChanged");
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		Logger.log("====", "onSurfaceTextureDestroyed");
		releaseCamera();
		// Returning true lets the TextureView release the SurfaceTexture itself once the camera is
		// gone.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	/**
	 * Picks the size whose height is closest to h among sizes whose width/height ratio is within
	 * 0.2 of w/h. For a 1080x1440 view, the call passes 1440 and 1080, so the target is 1.333:
	 * 1920x1080 (ratio 1.778) is skipped, and 1440x1080 matches with a height difference of 0.
	 * Returns null for a null or empty list.
	 */
	private Camera.Size chooseOptimalSize(final List<Camera.Size> parameterSizes, int w, int h) {
		final double ASPECT_TOLERANCE = 0.2;
		double targetRatio = (double) w / h;
		if (parameterSizes == null)
			return null;

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetHeight = h;

		// Try to find an size match aspect ratio and size
		for (Camera.Size size : parameterSizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : parameterSizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}

	/**
	 * 设置用于显示对焦框的视图
	 * @param focusView
	 */
	public void setDrawingView(FocusRectView focusView) {
		this.focusView = focusView;
		hasDrawingView = true;
	}
	
}
