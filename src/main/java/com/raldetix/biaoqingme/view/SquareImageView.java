/*
 * An ImageView whose height always equals its measured width.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Runs after the normal measure, so the width honours the parent's spec and the height
		// simply copies it.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

}
