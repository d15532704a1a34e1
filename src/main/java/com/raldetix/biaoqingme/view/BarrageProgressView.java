/*
 * Draws a translucent dark overlay with a round hole that opens clockwise from twelve o'clock as
 * progress rises from 0 to 100. onLayout works out the radius and the arc square from the view
 * size. onDraw repaints an off-screen buffer each time and then copies it onto the screen canvas.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.raldetix.biaoqingme.util.DisplayUtils;

public class BarrageProgressView extends View {

	private Paint arcPaint, circlePaint;
	private RectF arcBounds;
	
	private Canvas bufferCanvas;
	private Bitmap buffer;
	
	private int progress = 0;
	
	private float radius;
	private int ringWidth = 5;
	
	public BarrageProgressView(Context context) {
		this(context, null);
	}
	
	public BarrageProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	private void initPaints(Context context) {
		
		circlePaint = new Paint();
		circlePaint.setColor(Color.GREEN); 
		circlePaint.setTextSize(10);
		// DST_OUT makes this paint punch a transparent hole in the buffer instead of drawing
		// green.
		circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		circlePaint.setAntiAlias(true);
		
		arcPaint = new Paint();
		// Same colour as the overlay fill, so the arc puts the dark cover back over the part that
		// is not yet done.
		arcPaint.setColor(0x99000000);
		arcPaint.setAntiAlias(true);
		
		// Gap in pixels between the arc's edge and the edge of the punched hole, leaving a clear
		// ring.
		ringWidth = DisplayUtils.dpToPx(3);
	}
	
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	/** 计算矩形
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		float r;  

		// The radius is a quarter of the shorter side, computed in integer division. A 200x100
		// view gives r = 25 and a 50x50 arc square centred in the view.
		if(getWidth()>getHeight()){  
            r = getHeight()/4;
        }else{
        	r = getWidth()/4;
        } 
		radius = r;
		
		arcBounds = new RectF(getWidth()/2-r, getHeight()/2-r , getWidth()/2+r, getHeight()/2+r);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (buffer == null) {
			// The buffer is created once at the size the view has on its first draw.
			buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		}
		if (bufferCanvas == null) {
			bufferCanvas = new Canvas(buffer);
		}
		
		// SRC replaces every pixel, which wipes out the previous frame's hole before drawing
		// again.
		bufferCanvas.drawColor(Color.parseColor("#99000000"), PorterDuff.Mode.SRC);
		if (progress > 0) {
			// The hole is ringWidth larger than the arc, so a clear ring always surrounds the
			// shrinking dark wedge.
			bufferCanvas.drawCircle(getWidth()/2, getHeight()/2, radius + ringWidth, circlePaint);
			// The sweep is negative, going counter-clockwise from the top. At progress 25 it is
			// -270 degrees, leaving a quarter from twelve to three o'clock uncovered. At 100 it is
			// 0 and the hole is fully open.
			bufferCanvas.drawArc(arcBounds, -90, (progress-100)*360/100, true, arcPaint);
		}
		canvas.drawBitmap(buffer, 0, 0, new Paint());
	}
}
