package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 界面为正方形的Layout
 */
public class AuToWdLinearLayout extends LinearLayout{

	public AuToWdLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AuToWdLinearLayout(Context context) {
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
