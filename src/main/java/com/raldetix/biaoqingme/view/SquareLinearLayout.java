/*
 * Is a LinearLayout that measures its height from the width spec, so it is always square.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 界面为正方形的Layout
 */
public class SquareLinearLayout extends LinearLayout{

	/**
	 * This constructor is the one used when the layout is inflated from XML.
	 */
	public SquareLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SquareLinearLayout(Context context) {
		super(context);
	}
	
	/**
	 * Passing the width spec as the height spec makes the layout square, with height equal to
	 * width.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
