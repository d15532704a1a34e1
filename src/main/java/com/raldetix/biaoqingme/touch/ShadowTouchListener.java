/*
 * Shifts a TextView's shadow one pixel up on press and one down on release, in a color fixed at
 * construction.
 */
package com.raldetix.biaoqingme.touch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class ShadowTouchListener implements View.OnTouchListener {
	private int shadowColor;
	public ShadowTouchListener(int shadowColor) {
		this.shadowColor = shadowColor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// The view must be a TextView, such as a Button, or the cast fails. Returning false keeps
		// clicks working.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 按下时阴影向上偏移
			((TextView) v).setShadowLayer(1, 0, -1, shadowColor);
			break;
		case MotionEvent.ACTION_UP:
			// 抬起时阴影向下偏移
			((TextView) v).setShadowLayer(1, 0, 1, shadowColor);
			break;
		}
		return false;
	}

}
