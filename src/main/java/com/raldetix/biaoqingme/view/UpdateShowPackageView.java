/*
 * A list card for a downloadable package: it inflates item_update_showpackage at a height derived
 * from the screen width, and a tap on its circle starts a background download of the Label set
 * through setShowPackageZip. The download reports back through the BarrageDownloadListener
 * methods, which post coded messages to downloadHandler instead of touching views from the
 * download thread; the reported size is kept in fileSize.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.Label;
import com.raldetix.biaoqingme.jsbridge.download.BarrageDownloadListener;
import com.raldetix.biaoqingme.util.Logger;

public class UpdateShowPackageView extends FrameLayout implements OnClickListener, BarrageDownloadListener {

    private FrameLayout itemView;
    Context context;
    BarrageProgressView progressView;
    private FrameLayout circleFrame;
    /**
     * Written by onFileSize on whichever thread calls it, without going through a handler.
     */
    int fileSize;
    private DisplayMetrics displayMetrics;
    private Handler downloadHandler = new DownloadProgressHandler(this);
    private TextView zipSizeText;
    Label showPackage;

    BarrageDownloadListener downloadListener;

    public UpdateShowPackageView(Context context) {
        this(context, null);
    }

    public UpdateShowPackageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public UpdateShowPackageView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        displayMetrics = this.context.getResources().getDisplayMetrics();

        itemView = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.item_update_showpackage, null);
        // The height is (width - 60dp) / 2, e.g. (1080 - 180) / 2 = 450px at density 3, the same
        // total height PackageCustomView gives its card.
        addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((displayMetrics.widthPixels - 60 * displayMetrics.density) / 2)));

        // These lookups work only because the inflated layout has just been added as a child.
        circleFrame = (FrameLayout) findViewById(R.id.circle_frame_layout);
        zipSizeText = (TextView) findViewById(R.id.zip_size_text);
        progressView = (BarrageProgressView) findViewById(R.id.progressview);
        circleFrame.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // The circle frame is the only view given this listener.
        if (view instanceof FrameLayout) {
            circleFrame.setVisibility(GONE);
            progressView.setProgress(0);
            progressView.setVisibility(View.VISIBLE);
            // showPackage must have been set with setShowPackageZip before a tap; its name serves
            // as the id and its value as the URL.
            startDownload(showPackage.getName(), showPackage.getValue());
        }
    }

    private void startDownload(String id, String url) {
        // Runs the download off the calling thread; the task receives this view.
        new Thread(new PackageDownloadTask(this, url, id)).start();
    }

    @Override
    public void onDownloadProgress(int progress) {
        // Message.obtain reuses pooled messages; the int progress is boxed into an Integer in obj.
        Message message = Message.obtain();
        message.what = 101;
        message.obj = progress;
        downloadHandler.sendMessage(message);
    }

    @Override
    public void onDownloadComplete(String downloadUrl) {
        Message message = Message.obtain();
        // Codes 101, 102 and 103 tell progress, completion and failure apart for the handler.
        message.what = 102;
        downloadHandler.sendMessage(message);
    }

    @Override
    public void onFileSize(int size) {
        fileSize = size;
        Logger.debug("onGetFileSize", "" + size);
    }

    @Override
    public void onDownloadFailed() {
        Message message = Message.obtain();
        message.what = 103;
        downloadHandler.sendMessage(message);
    }

    public BarrageProgressView getProgressView() {
        return progressView;
    }

    public FrameLayout getCircleFrameLayout() {
        return circleFrame;
    }

    public TextView getZipSizeText() {
        return zipSizeText;
    }

    public void setShowPackageZip(Label showPackage) {
        this.showPackage = showPackage;
    }

    Handler urlErrorHandler = new UrlErrorHandler(this);
    Handler refreshHandler = new PackageRefreshHandler(this);
}
