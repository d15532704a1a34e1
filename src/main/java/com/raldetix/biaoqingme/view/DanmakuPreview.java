/*
 * Previews a danmaku backdrop with a face image placed over it. backGifView fills the frame and
 * starts with a built-in asset gif; setBackGif swaps in the downloaded gif of a BackdropItem.
 * mShowView holds the face picture from setMShow. Its size and position come from the measured
 * width and from the item's faceX and faceY, given in a 640x500 reference frame.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.data.BackdropItem;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.util.Logger;

import java.io.File;

public class DanmakuPreview extends FrameLayout {

    VideoView videoView = null;
    File mShowFile;
    ImageView backGifView;
    ImageView mShowView;
    int itemSize;
    BackdropItem model;


    public DanmakuPreview(Context context) {
        super(context);
        initViews(context);
    }

    public DanmakuPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DanmakuPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void reset() {
    }
    /**
     * 保存 表情
     * 本地图片
     * @param f
     */
    public void setMShow(File f){
        mShowFile = f;
        Application.getImageLoader().display(mShowView, f);
    }
    
    public File getMShow(){
        return mShowFile;
    }
    
    public BackdropItem getModel(){
    	return model;
    }
    
    
    public void setBackGif(BackdropItem item) {
        this.model = item;
        File file = FileUtils.getAppFile("back",item.gifUrl.substring(item.gifUrl.lastIndexOf('/')+1));
        // When the file is missing only a log line is written, but model has already been set, so
        // layout still places the face by this item.
        if (file.exists()) {
            Application.getImageLoader().display(backGifView,file);
            invalidate();
        } else {
        	Logger.log("file is not exist");
        }
    }

    private void initViews(Context context) {
        backGifView = new ImageView(context);
        addView(backGifView);
        Application.getImageLoader().display(backGifView, FileUtils.toAssetUrl("general/danmaku_mshow_bg.gif"));

        mShowView = new ImageView(context);
        mShowView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mShowView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0,widthMeasureSpec);
        // Height is 0.78 of width, truncated; 640 px wide gives 499.
        int height = (int) (width*0.78);
        setMeasuredDimension(width, height);

        width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        backGifView.measure(width, height);
        // The face box is 225/640 of the inner width, so 225 px when the inner width is 640.
        itemSize = width * 225/640;
        mShowView.measure(itemSize, itemSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        backGifView.layout(0, 0, getWidth(), getHeight());
        if(model == null){
            // With no model, the face spans the full width along the bottom edge, itemSize tall.
            mShowView.layout(0, getHeight() - itemSize , getWidth(), getHeight());
        }else{
        	// Maps reference coordinates to the view. At 640x499 with faceX 100 and faceY 50, the
        	// box starts at (100, 49).
        	int mL = getWidth()*model.faceX / 640;
        	int mT = getHeight()* model.faceY/500;
            mShowView.layout(mL, mT, itemSize+mL, itemSize+mT);
        }

    }
}
