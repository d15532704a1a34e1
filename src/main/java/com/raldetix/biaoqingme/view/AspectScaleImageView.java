/*
 * Measures as an ImageView and then replaces the height so that the box has the drawable's aspect
 * ratio at the measured width.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AspectScaleImageView extends ImageView {
	public AspectScaleImageView(Context context) {
		super(context);
	}

	public AspectScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AspectScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// A drawable must be set before measuring. The width is a float so that the division below
		// keeps its fraction.
		float intrinsicWidth = getDrawable().getIntrinsicWidth();
		int intrinsicHeight = getDrawable().getIntrinsicHeight();
		
		// For a 200x100 drawable measured 600 px wide, the height becomes 600 / 200 * 100 = 300.
		this.setMeasuredDimension(getMeasuredWidth(),
				(int) (getMeasuredWidth() / intrinsicWidth * intrinsicHeight));
	}
}
