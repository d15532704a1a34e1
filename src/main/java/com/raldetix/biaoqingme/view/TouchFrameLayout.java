/*
 * Composes a camera photo with face stickers, stacking a camera preview, a focus overlay, a still
 * image shown after capture, a layer of RotatableImageView faces and a white bar. onMeasure makes
 * the face layer and still image square at the layout's width, and onLayout puts the bar beneath
 * them and, once, adds a random face from FaceDataAccess. saveImage draws every face onto a copy
 * of picBitmap through each face's matrix and writes a full-size and a 640px JPEG.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.util.BitmapLoader;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.util.ImageFileUtils;
import com.raldetix.biaoqingme.util.Logger;

import java.io.File;
import java.util.List;
import java.util.Random;

public class TouchFrameLayout extends FrameLayout implements RotatableImageView.OnTouchActionListener {
    private Context context;
    private Camera.Parameters cameraParams;
    CameraPreview preView;
    FrameLayout fraFaces;
    private List<ShareablePart> items;
    public Bitmap picBitmap;
    /**
     * Last composite made by saveImage; getSaveBitmap returns it before falling back to the saved
     * file.
     */
    Bitmap saveBitmap;
    private File showDir;
    private Paint paint;
    ImageView preImageView;
    boolean previewShown;
    /**
     * Full-size JPEG from the last saveImage call; the file saveImage returns is the small copy.
     */
    private File saveFile;
    private FaceCountListener faceCountListener;
    /**
     * Set by markAndAddFace or the random pick; onLayout adds a random face only while it is
     * false.
     */
    private boolean autoPicked;
    private View bottomBar;

    public void markAndAddFace(String fileName, boolean removeOriginal) {
        // Setting the flag first stops the next layout from adding a random face on top of this
        // one.
        autoPicked = true;
        addFace(fileName, removeOriginal);
    }

    public static interface FaceCountListener {
        void onFaceCountChanged();
    }

    public void setOnFaceCountListener(FaceCountListener listener) {
        this.faceCountListener = listener;
    }

    public static interface TouchListener {
        void onTouched();
    }

    TouchListener touchListener;

    @Override
    public void onCloseClick(RotatableImageView faceRemoved) {
        // The listener is told after the face is gone, so a count it reads already excludes it.
        fraFaces.removeView(faceRemoved);
        if(faceCountListener != null)
            faceCountListener.onFaceCountChanged();
    }

    @Override
    public void onSelected(RotatableImageView onTouched) {
        // Every child of fraFaces is cast to RotatableImageView; addFace is the only method here
        // that adds to it.
        for(int i = 0; i < fraFaces.getChildCount(); i++) {
            RotatableImageView riv = (RotatableImageView) fraFaces.getChildAt(i);
            if(onTouched != riv)
                riv.flushToCache();
        }
    }

    public ImageView getPreImageView() {
        return preImageView;
    }

    public CameraPreview getPreView() {
        return preView;
    }

    public void resumePreview() {
        preImageView.setVisibility(ImageView.GONE);
        // Restarts the camera preview, which Android stops once a picture is taken.
        preView.getCamera().startPreview();

        previewShown = false;
        invalidate();
    }

    public void showPreImage() {
        Logger.debug("----------->", "iv show");
        previewShown = true;
        preImageView.setVisibility(View.VISIBLE);
    }

    public void setPicBitmap(Bitmap bmp) {
        this.picBitmap = bmp;
    }

    public FrameLayout getFraFaces() {
        return fraFaces;
    }

    /**
     * Returns null with a toast when no picture is set; otherwise returns the 640px file while
     * saveFile keeps the full-size one.
     */
    public File saveImage() {
        Log.e("====", "start save bitmap");

        File out = null;
        if (picBitmap == null) {
            Toast.makeText(context, "選擇一張圖片或者拍照", Toast.LENGTH_SHORT).show();
        } else {
            // Canvas needs a mutable bitmap, and copying leaves picBitmap without the faces.
            saveBitmap = picBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(saveBitmap);

            for (int i = 0; i < fraFaces.getChildCount(); i++) {
                RotatableImageView riv = (RotatableImageView) fraFaces.getChildAt(i);
                Logger.debug("matrix", riv.matrix + "");
                Matrix matrix = new Matrix();
                matrix.set(riv.matrix);

                // Each face's matrix is in view pixels; this maps it to bitmap pixels, e.g. a
                // 1080px-wide face layer over a 2160px-wide picture doubles x, so x 100 lands at
                // 200.
                matrix.postScale(1.0f * saveBitmap.getWidth() / riv.getWidth(), 1.0f * saveBitmap.getHeight() / riv.getHeight());
                Logger.debug("matrix", matrix + "");

                canvas.drawBitmap(riv.getScoureBitmap(), matrix, paint);
            }

            // One timestamp names both files, the small one with an _s suffix.
            String tmp = System.currentTimeMillis() + "";
            out = ImageFileUtils.createCameraImageFile(tmp);
            saveFile = out;
            ImageFileUtils.saveJpeg(out, saveBitmap);
            Log.e("====", "end save big bitmap");

            out = ImageFileUtils.createCameraImageFile(tmp + "_s");
            Matrix m = new Matrix();
            // Scales each axis to 640, so the small copy is always 640 by 640; a 2160 by 1620
            // picture shrinks by 0.296 across and 0.395 down.
            m.postScale(640.0f / saveBitmap.getWidth(), 640.0f / saveBitmap.getHeight());
            Bitmap bp = Bitmap.createBitmap(saveBitmap, 0, 0, saveBitmap.getWidth(), saveBitmap.getHeight(), m, true);
            ImageFileUtils.saveJpeg(out, bp);
            Log.e("====", "end save  s bitmap");
        }
        return out;
    }

    public static interface TakeSuccessListener {
        void onTakeSuccess();
    }

    TakeSuccessListener takeSuccessListener;

    public void setOnTakeSucessListener(TakeSuccessListener takeSucessListener) {
        this.takeSuccessListener = takeSucessListener;
    }

    public void setOnTouchListener(TouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs for every event this view receives, not only the first touch, then leaves the
        // result to FrameLayout.
        if (touchListener != null)
            touchListener.onTouched();

        for (int i = 0; i < fraFaces.getChildCount(); i++) {
            RotatableImageView riv = (RotatableImageView) fraFaces.getChildAt(i);
            riv.flushToCache();
        }

        return super.onTouchEvent(event);
    }

    public File getSaveFile() {
        return saveFile;
    }

    public Bitmap getSaveBitmap() {
        // Uses the in-memory composite first, then decodes the saved full-size file, and returns
        // null if nothing was saved.
        if (saveBitmap != null) {
            return saveBitmap;
        } else {
            if (saveFile == null)
                return null;
            else {
                return BitmapFactory.decodeFile(saveFile.getAbsolutePath());
            }
        }
    }

    public TouchFrameLayout(Context context) {
        this(context, null);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    /**
     * Field initialisers run before the constructor body, so this exists before init builds the
     * preview; only takePicture uses it.
     */
    private Camera.PictureCallback pictureCallback = new CameraPictureCallback(this);

    /**
     * 拍照
     */
    public void takePicture() {
        try {
            // A RuntimeException from the camera is caught and ignored, so the caller gets no
            // error.
            preView.getCamera().takePicture(null, null, null, pictureCallback);
            Logger.debug("take ---------", System.currentTimeMillis() + "");
        } catch (RuntimeException e) {
        }
    }

    public void startCamera() {
        preView.openCamera();
    }

    public void setFlashAuto() {
        // Reads the current parameters, changes only the flash mode and writes them back, then
        // records the mode on preView; the other two setters repeat this.
        cameraParams = preView.getCamera().getParameters();
        cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        preView.getCamera().setParameters(cameraParams);
        preView.flashMode = Camera.Parameters.FLASH_MODE_AUTO;
    }

    public void setFlashOn() {
        cameraParams = preView.getCamera().getParameters();
        cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        preView.getCamera().setParameters(cameraParams);
        preView.flashMode = Camera.Parameters.FLASH_MODE_ON;
    }

    public void setFlashOff() {
        cameraParams = preView.getCamera().getParameters();
        cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        preView.getCamera().setParameters(cameraParams);
        preView.flashMode = Camera.Parameters.FLASH_MODE_OFF;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger.debug("framlayout  onmeasure", "------");
        // Passing the width spec as the height makes the face layer and still image square, e.g.
        // 1080 by 1080 in a 1080px-wide layout.
        fraFaces.measure(widthMeasureSpec, widthMeasureSpec);
        preImageView.measure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The bar fills everything below the square, in this view's own coordinates. A 1080 x 1800
        // layout puts it at y 1080 to 1800, wherever the parent places this view.
        bottomBar.layout(0, right - left, right - left, bottom - top);
        // Runs on every layout, but autoPicked limits the random face to the first layout with a
        // non-empty list.
        if (items != null && items.size() > 0) {
            if (!autoPicked) {
                Random r = new Random();
                ShareablePart sp = items.get(r.nextInt(items.size()));
                addFaceKeep(sp.file);
                autoPicked = true;
            }
        }
    }

    public void addFaceKeep(String faceFName) {
        addFace(faceFName, false);
    }

    public void addFace(String faceFName, boolean removeOriginal) {
        if (showDir == null) {
            showDir = FileUtils.getAppDir("MShow");
        }

        // A PNG with the same base name wins, e.g. smile.gif is first looked up as smile.png;
        // otherwise the GIF's first frame is used, and if neither exists the face is added with no
        // bitmap.
        File pngFile = new File(showDir, faceFName.replace(".gif", ".png"));

        RotatableImageView riv = new RotatableImageView(context);
        // Each face covers the whole square layer, the same area its matrix is mapped from in
        // saveImage.
        riv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (pngFile.exists()) {
            riv.setScoureBitmap(BitmapFactory.decodeFile(pngFile.getAbsolutePath()));
        } else {
            File gifFile = new File(showDir, faceFName);
            if (gifFile.exists()) {
                BitmapLoader loader = new BitmapLoader();
                loader.read(FileUtils.openAppFileStream("MShow", faceFName));
                Bitmap bmp = loader.getFrame(0);
                Logger.debug("--------->", faceFName + "---" + (bmp == null));
                riv.setScoureBitmap(bmp);
            }

        }
        riv.setTouchListener(this);

        if (removeOriginal) {
            // The listener hears of the clearing only if a face was removed; adding the new face
            // does not notify it.
            if (fraFaces.getChildCount() > 0) {
                fraFaces.removeAllViews();
                if (faceCountListener != null)
                    faceCountListener.onFaceCountChanged();
            }
        }
        fraFaces.addView(riv);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setStrokeWidth(20.0f);
        this.context = context;

        items = FaceDataAccess.getAllShows();

        preView = new CameraPreview(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        preView.setLayoutParams(lp);
        addView(preView);

        FocusRectView drawingView = new FocusRectView(context, null);
        drawingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(drawingView);
        preView.setDrawingView(drawingView);

        preImageView = new ImageView(context);
        // Its height is forced to the width in onMeasure, despite WRAP_CONTENT.
        preImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(preImageView);
        preImageView.setVisibility(View.GONE);
        preImageView.setOnTouchListener(new PreviewTouchListener(this));
        fraFaces = new FrameLayout(this.context);
        // Added after the still image, so faces draw over it; FrameLayout draws later children on
        // top.
        addView(fraFaces);

        bottomBar = new View(context);
        ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomBar.setLayoutParams(lp2);
        bottomBar.setBackgroundColor(Color.WHITE);
        // Added last so it covers the preview below the square.
        this.addView(bottomBar);

    }

}
