/*
 * Lets the user move a fixed-size crop rectangle over a picture. crop is kept in bitmap pixels,
 * and the frame view is laid over it through the image view's matrix whenever the layout changes
 * or the user drags. Done writes the rectangle as JPEG and returns RESULT_OK. Cancel returns
 * nothing, and errors return CropImage.RESULT_ERROR with the exception.
 */
package com.raldetix.biaoqingme.view.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldetix.biaoqingme.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen that CropImage starts: shows the picture with the crop frame (square with
 * asSquare, centred at first), which the user drags into place; done writes that part as JPEG to
 * the output, a file Uri.
 */
public class CropImageActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
        View.OnLayoutChangeListener {
    private Bitmap bitmap;
    private ImageView imageView;
    private View frame;
    /** The part to keep, in the bitmap's pixels. */
    private Rect crop;
    /**
     * These hold the last touch position in the image view's coordinates. They are updated on
     * every event, so ACTION_DOWN sets the base for the first move.
     */
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        imageView = (ImageView) findViewById(R.id.crop_image);
        frame = findViewById(R.id.crop_frame);
        findViewById(R.id.crop_done).setOnClickListener(this);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
        try {
            // If decoding fails, fail finishes the activity, and the return keeps the null bitmap
            // out of the code below.
            bitmap = decode(getIntent().getData());
        } catch (Exception e) {
            fail(e);
            return;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        if (getIntent().getBooleanExtra("square", false))
            width = height = Math.min(width, height);
        crop = new Rect(0, 0, width, height);
        // The crop is centred: (800 − 600) / 2 = 100, so it spans 100 to 700 across and the whole
        // height.
        crop.offset((bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2);
        imageView.setImageBitmap(bitmap);
        imageView.setOnTouchListener(this);
        // The frame can only be placed after layout, when the image matrix is known.
        imageView.addOnLayoutChangeListener(this);
    }

    /**
     * Large photos are read at a power-of-two fraction, at most 1024 pixels a side.
     */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // 4000 × 3000 goes 4000 → 2000 → 1000, so inSampleSize becomes 4 and the bitmap is about
        // 1000 × 750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024)
            options.inSampleSize *= 2;
        in = getContentResolver().openInputStream(uri);
        Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
        in.close();
        // decodeStream returns null for data it cannot decode.
        if (decoded == null)
            throw new IOException("Not a picture: " + uri);
        return decoded;
    }

    /**
     * Lays the frame over the crop part as the picture is shown.
     */
    private void placeFrame() {
        RectF shown = new RectF(crop);
        // The image matrix maps bitmap pixels to the image view's content, with its scale and
        // offset.
        imageView.getImageMatrix().mapRect(shown);
        // Adding the image view's own left and top places the frame relative to that view's
        // position.
        frame.setX(imageView.getLeft() + shown.left);
        frame.setY(imageView.getTop() + shown.top);
        ViewGroup.LayoutParams lp = frame.getLayoutParams();
        lp.width = Math.round(shown.width());
        lp.height = Math.round(shown.height());
        frame.setLayoutParams(lp);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        placeFrame();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // mapRadius(1) gives the matrix's scale. At 0.5, a finger move of 40 px moves the crop
            // 80 bitmap pixels.
            float scale = imageView.getImageMatrix().mapRadius(1);
            int x = crop.left + Math.round((event.getX() - lastX) / scale);
            int y = crop.top + Math.round((event.getY() - lastY) / scale);
            // Clamping keeps the whole rectangle inside the bitmap; its size never changes here.
            crop.offsetTo(Math.max(0, Math.min(x, bitmap.getWidth() - crop.width())),
                    Math.max(0, Math.min(y, bitmap.getHeight() - crop.height())));
            placeFrame();
        }
        lastX = event.getX();
        lastY = event.getY();
        // Returning true consumes ACTION_DOWN, so the move events keep coming to this view.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.crop_done) {
            Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try {
                OutputStream out = new FileOutputStream(output.getPath());
                // JPEG quality is 90. If writing throws, the error result replaces RESULT_OK.
                Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height())
                        .compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (Exception e) {
                fail(e);
                return;
            }
            // The output Uri is echoed back, so getOutput can read it.
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        }
        // Cancel sets no result, so the caller sees Activity.RESULT_CANCELED.
        finish();
    }

    private void fail(Exception e) {
        // The result code is 404, which CropImage checks as RESULT_ERROR.
        setResult(CropImage.RESULT_ERROR, new Intent().putExtra("error", e));
        finish();
    }
}
