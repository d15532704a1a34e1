/*
 * Plays a one-shot reveal animation of a face picture and then keeps showing a final picture.
 * onDraw drives the animation by advancing progress on each pass and calling scheduleFrame to
 * queue the next pass 40 ms later. restart begins a run one second after it is called.
 * recycleBitmaps frees the three decoded drawables, and the getters decode them again when they
 * are next needed.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.raldetix.biaoqingme.R;

public class AnimationView extends View {

	private Bitmap shadeBitmap;
	private Bitmap finalBitmap;
	private Bitmap originalBitmap;
	
	private Bitmap workingBitmap;
	private Paint paint;
	private Canvas canvas;
	/**
	 * Height in pixels revealed so far, counted up from the bottom edge of the view.
	 */
	private long progress;
	/**
	 * Set once progress reaches the view height; after that every draw shows only the final
	 * picture.
	 */
	private boolean finished = false;
	private Context context;
	
	public AnimationView(Context context) {
		super(context);
		init(context);
	}
	
	public AnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
        this.context = context;
    	paint = new Paint();
    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    	
    	loadBitmaps();
	}
	
	/**
	 * Decodes only the bitmaps that are missing or recycled, so calling it again after
	 * recycleBitmaps reloads just what was freed.
	 */
	private void loadBitmaps() {
		if (originalBitmap == null || originalBitmap.isRecycled()) {
			originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_face_front);
		}
		if (finalBitmap == null || finalBitmap.isRecycled()) {
			finalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_face_final);
		}
		if (shadeBitmap == null || shadeBitmap.isRecycled()) {
			shadeBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_face_shade);
		}
	}
	
	private Bitmap getFinalBitmap() {
		if (finalBitmap == null || finalBitmap.isRecycled()) {
			finalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_face_final);
		}
		return finalBitmap;
	}
	
	private Bitmap getOrignalBitmap() {
		if (originalBitmap == null || originalBitmap.isRecycled()) {
			originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_face_front);
		}
		return originalBitmap;
	}
	
	private Bitmap getShadeBitmap() {
		if (shadeBitmap == null || shadeBitmap.isRecycled()) {
			shadeBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_face_shade);
		}
		return shadeBitmap;
	}
	
	/**
	 * Reloads the bitmaps and queues a redraw in one second; progress and finished keep their
	 * current values.
	 */
	public void restart() {
		loadBitmaps();
		scheduleFrame(1000);
	}
	
	/**
	 * Nulls each field after recycling it, so the null-or-recycled checks in the getters and
	 * loadBitmaps decode a fresh copy later.
	 */
	public void recycleBitmaps() {
		if (workingBitmap != null && !workingBitmap.isRecycled()) {
			workingBitmap.recycle();
			workingBitmap = null;
		}
		if (finalBitmap != null && !finalBitmap.isRecycled()) {
			finalBitmap.recycle();
			finalBitmap = null;
		}
		if (originalBitmap != null && !originalBitmap.isRecycled()) {
			originalBitmap.recycle();
			originalBitmap = null;
		}
		if (shadeBitmap != null && !shadeBitmap.isRecycled()) {
			shadeBitmap.recycle();
			shadeBitmap = null;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The step is a fortieth of the height, so a run lasts about 40 frames. For a 400 px view
		// the step is 10 and the run finishes on the 40th draw. A view under 40 px tall gets a
		// step of 0.
		progress += getHeight()/40;
		if (originalBitmap != null && !finished) {
			if (progress >= getHeight()) {
				progress = 0;
				finished = true;
			}
			else {
				// A fresh mutable ARGB copy of the front picture is made on every frame, because
				// the erase below changes its pixels.
				workingBitmap = getOrignalBitmap().copy(Bitmap.Config.ARGB_8888, true);
			    this.canvas = new Canvas(workingBitmap);
			    scheduleFrame(40);
				if(this.canvas!=null){
					// With the DST_OUT paint, this rectangle erases everything above the line at
					// height minus progress, so only the bottom strip of the face stays visible.
					this.canvas.drawRect(new RectF(0, 0, getWidth(), getHeight()-progress), paint);
					// The shade picture is drawn right-aligned with its top on the reveal line, so
					// it moves up as the reveal grows.
					this.canvas.drawBitmap(getShadeBitmap(), getRight() - shadeBitmap.getWidth(), getHeight()-progress, new Paint());
				}
			}
			if (finished) { 
				workingBitmap = getFinalBitmap().copy(Bitmap.Config.ARGB_8888, true);
			}
			if (workingBitmap != null) {
				canvas.drawBitmap(workingBitmap, 0, 0, new Paint());
			}
		}
		else {
			// Reached after the run has finished, or when originalBitmap is null (for example
			// after recycleBitmaps).
			canvas.drawBitmap(getFinalBitmap().copy(Bitmap.Config.ARGB_8888, true), 0, 0, new Paint());
		}
	}
	
	/**
	 * Posts an InvalidateRunnable for this view on the view's message queue, to run after delay
	 * milliseconds.
	 */
	private void scheduleFrame(final int delay) {
		postDelayed(new InvalidateRunnable(this), delay);
	}
}
