/*
 * Shows the GIF for one emoticon request, or progress images while it is made. bindRequest must
 * come first, since every later call builds names from the request. applySource derives a key and
 * file names from the request id, title and the face settings' hashCode, shows the cached GIF when
 * both its .gif and .fin files exist, and otherwise queues a StickerGifRenderer whose messages
 * reach GifProgressHandler through uiHandler.
 */
package com.raldetix.biaoqingme.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.Emoticon;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.util.HashUtil;
import com.raldetix.biaoqingme.util.Logger;
import com.raldetix.biaoqingme.view.StickerGifRenderer;

import java.io.File;
import java.util.concurrent.RejectedExecutionException;

public class GifRenderingView extends RelativeLayout {

	private FaceSettings source;
	private Emoticon request;
	private ShareablePart showInfo;
	/**
	 * GifProgressHandler drops messages whose task key differs from this, so output from an
	 * earlier binding is not shown.
	 */
	public String fileKey;

	public static GifTaskManager taskManager = null;

	private StickerGifRenderer generateRunnable;
	static String MSG_BUNDLE_KEY = "msg_bundle";
	ImageView progressView;
	ImageView gifView;
	static public Bitmap emptyBitmap;

	private Handler uiHandler = new GifProgressHandler(this);

	public GifRenderingView(Context context) {
		super(context);
		initViews(context);
	}

	public GifRenderingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public GifRenderingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		generateRunnable = new StickerGifRenderer();
		setGravity(Gravity.CENTER);

		progressView = new ImageView(context);
		progressView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		LayoutParams params0 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(progressView, params0);

		gifView = new ImageView(context);
		LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(gifView, params1);
	}

	public void bindRequest(Emoticon request) {
		source = Application.getDefaultFace();
		gifView.setImageDrawable(new BitmapDrawable());
		gifView.setImageResource(R.drawable.gif_bg_progress);
		this.request = request;
		// Cleared so the next prepareShowInfo rebuilds the record for the new request.
		this.showInfo = null;
	}

	public ShareablePart getMShow() {
		return prepareShowInfo(true);
	}

	public StickerGifRenderer getGifGenerateRunable() {
		return generateRunnable;
	}

	/**
	 * The record is built once per binding and reused; store is recomputed on each call and is 1
	 * only when forUpdate is true and the file is already stored.
	 */
	public ShareablePart prepareShowInfo(boolean forUpdate) {
		if (showInfo == null) {
			showInfo = new ShareablePart();
			fileKey = HashUtil.hash(request.id + request.title
					+ source.hashCode());
			showInfo.faceHash = source.hashCode();
			showInfo.category = request.id;
			showInfo.name = request.title;
			showInfo.file = buildGifFileName("gif");
		}
		if (forUpdate && FaceDataAccess.isShowStored(showInfo.file))
			showInfo.store = 1;
		else
			showInfo.store = 0;
		return showInfo;
	}


	public String buildGifFileName(String ext) {
		return HashUtil.hash(request.id + request.title + source.hashCode())
				+ "." + ext;
	}

	public void loadSource(FaceSettings faceConfig) {
		if (faceConfig == null)
			return;
		applySource(faceConfig, false);
	}

	public void applySource(FaceSettings source, boolean forceback) {
		this.source = source;
		fileKey = HashUtil.hash(request.id + request.title + source.hashCode());
		// The .fin file marks a finished GIF; a marker without its .gif is deleted before
		// generating again.
		File file = FileUtils.getAppFile("MShow", buildGifFileName("fin"));
		File gifSaveFile = FileUtils.getAppFile("MShow", buildGifFileName("gif"));
		if (file.exists() && gifSaveFile.exists()) {
			gifView.setImageDrawable(null);
			Application.getImageLoader().display(gifView, gifSaveFile);
			progressView.setImageResource(R.drawable.gif_progress_end);

			Logger.log("----->", "gif exists  " + request.id + request.title);
		} else {
			if (file.exists())
				file.delete();
			startGeneration(forceback);
		}
	}

	public boolean isGifCached() {
		File file = FileUtils.getAppFile("MShow", buildGifFileName("fin"));
		File gifSaveFile = FileUtils.getAppFile("MShow", buildGifFileName("gif"));
		return file.exists() && gifSaveFile.exists();
	}


	void startGeneration(boolean forceback) {
		Logger.log("----->", "gif start  " + request.id + "  " + request.title);
		// A fresh renderer for each run, set up with the current key and the UI handler.
		generateRunnable = new StickerGifRenderer();
		generateRunnable.setup(fileKey, source, request, uiHandler);
		File file = FileUtils.getAppFile("MShow", buildGifFileName("png"));
		// Without the .png file a render task goes to the two-thread image executor first; the
		// renderer itself goes to the generate executor, and a rejected run is only logged.
		if (!file.exists()) {
			GifTaskManager.getInstance().getImageExecutor()
					.execute(generateRunnable.createRenderTask());
		}
		try {
			GifTaskManager.getInstance().getGenerateExecutor()
					.execute(generateRunnable);
		} catch (RejectedExecutionException e) {
			Logger.log("----------------", "RejectedExecutionException");
		}
	}

}
