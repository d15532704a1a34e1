/*
 * Draws a 2 px yellow outline around the focus rectangle while it is active. setFocus only stores
 * state, so callers must call invalidate to redraw.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class FocusRectView extends View{

	private Paint paint;
	private boolean active = false;
	private Rect focusRect;
	
	public FocusRectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setColor(Color.parseColor("#ffcc00"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		active = false;
	}

	public void setFocus(boolean active, Rect focusRect){
		this.active = active;
		this.focusRect = focusRect;
	}
	
	@Override
	public void onDraw(Canvas canvas){
		if(active){
			// Only drawn while active, so focusRect may stay null until setFocus is first called.
			canvas.drawRect(focusRect.left, focusRect.top, focusRect.right, focusRect.bottom, paint);
		}
	}
}
