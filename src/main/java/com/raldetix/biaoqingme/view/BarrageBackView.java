/*
 * Shows a backdrop preview image with a download button and a circular progress overlay for one
 * BackdropItem. setModel decides from a local file whether the item's gif is already downloaded. A
 * tap on the button starts a GifDownloadTask, whose listener callbacks turn progress, finish and
 * failure into messages 101, 102 and 103 for BarrageBackHandler instead of changing views
 * themselves. Once the gif is present, a tap on the image is passed on as a click on this whole
 * view.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.BackdropItem;
import com.raldetix.biaoqingme.jsbridge.download.BarrageDownloadListener;
import com.raldetix.biaoqingme.jsbridge.download.GifDownloadTask;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.util.Logger;

/**
 * 弹幕背景
 *
 */
public class BarrageBackView extends FrameLayout implements OnClickListener,
		BarrageDownloadListener {

	private ImageView imageView;
	private TextView downloadButton;
	private Context context;
	private FrameLayout container; 
	/**
	 * True once the gif file exists locally or a download has reported finishing; it gates the
	 * image click.
	 */
	private boolean downloaded = false; 
	private BackdropItem model;

	BarrageProgressView progressView;  
	/**
	 * Created when the view is constructed, so its messages are handled on the looper of the
	 * constructing thread.
	 */
	private Handler handler = new BarrageBackHandler(this); 

	
	/**
	 * Only stored and logged here.
	 */
	int fileSize;

	public BarrageBackView(Context context) {
		this(context, null);
	}

	public BarrageBackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public BarrageBackView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		// Inflated without a parent, then added filling this view in both directions.
		container = (FrameLayout)LayoutInflater.from(context).inflate(R.layout.layout_barrage_backview, null);
		addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		
		imageView = (ImageView) container.findViewById(R.id.iv); 
		// Looked up on this view rather than on container; this works because container is already
		// a child.
		downloadButton = (TextView) findViewById(R.id.tv_down);
		progressView = (BarrageProgressView) findViewById(R.id.progressview);

		imageView.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		
	}
	
	public void setModel(BackdropItem model){
		this.model = model;
		loadImage(model.imageUrl);
		
		// The local name is the last path segment of gifUrl, stored under the "back" app
		// directory. For example ".../x/y.gif" becomes "y.gif". A URL with no '/' gives index 0
		// and uses the whole string.
		if(FileUtils.getAppFile("back", model.gifUrl.substring(model.gifUrl.lastIndexOf('/')+1)).exists()){ 
			downloadButton.setVisibility(GONE);
			progressView.setVisibility(INVISIBLE);
			progressView.setBackgroundColor(Color.TRANSPARENT);  
			downloaded = true;
		} else { 
			downloadButton.setVisibility(VISIBLE); 
			// Reset to 0 so that the overlay is drawn fully dark until a download reports
			// progress.
			progressView.setProgress(0);
			progressView.setVisibility(VISIBLE);
			downloaded = false;
		}
	} 

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Height is three quarters of the value passed as widthMeasureSpec.
		setMeasuredDimension(widthMeasureSpec, widthMeasureSpec*3/4);  
	} 

	/**
	 * 加载图像
	 *
	 * @param url
	 */
	public void loadImage(String url) {
		Picasso.with(context).load(url).placeholder(R.drawable.empty_photo).fit().into(imageView);
	}
	/**
	 * 开始下载 gif
	 */
	void startGifDownload() { 
		// Only URLs containing ".gif" start a task. For other URLs the button has already been
		// hidden by onClick and nothing else happens.
		if (model.gifUrl.contains(".gif")) {
			GifDownloadTask task = new GifDownloadTask(context, this, model.gifUrl);
			try {
				task.start();
			} catch (Exception e) {
				// Any exception from start is printed and swallowed, so no failure message is sent
				// for it.
				e.printStackTrace();
			}    
		}
	}

	@Override
	public void onClick(View v) {
		// The TextView check comes first; downloadButton is the only TextView given this listener.
		if (v instanceof TextView) {
			downloadButton.setVisibility(GONE);
			startGifDownload();
		} else if (v instanceof ImageView) {
			if (downloaded) {
				Logger.log("v instance " );
				// Re-dispatches the tap as a click on this whole view, so a listener set on
				// BarrageBackView receives it.
				this.performClick();
			}  
		}
	}

	@Override
	public void onDownloadProgress(int progress) { 
		Message message = Message.obtain();
		message.what = 101;
		// The int is boxed into obj for the handler to read back.
		message.obj = progress;
		handler.sendMessage(message);
	}
	@Override
	public void onDownloadFinished(String path) {
		Logger.log("downtag" , "true");
		// Set here, on the callback's thread, before the message is posted, so an image tap can
		// count as downloaded before the handler runs.
		downloaded = true;
		Message message = Message.obtain();
		message.what = 102;
		handler.sendMessage(message);
	}
	@Override
	public void onFileSize(int fileSize) {
		this.fileSize = fileSize;
		Logger.log("onGetFileSize", "" + fileSize);
	} 
	@Override
	public void onDownloadFailed() {
		Message message = Message.obtain();
		message.what = 103;
		handler.sendMessage(message);
	}
}
