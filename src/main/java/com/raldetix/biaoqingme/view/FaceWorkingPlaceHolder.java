/*
 * Sizes itself exactly as FaceWorkingView's onMeasure does. The side is the smaller of two values:
 * 95% of the screen width minus the horizontal padding and 26, and the screen height minus half
 * the screen width minus 210.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.raldetix.biaoqingme.util.DisplayUtils;

/**
 * Placeholder which measures to the same size as FaceWorkingView.
 *
 */
public class FaceWorkingPlaceHolder extends View {

  public FaceWorkingPlaceHolder(Context context) {
    super(context);
  }

  public FaceWorkingPlaceHolder(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FaceWorkingPlaceHolder(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int w = (int) (DisplayUtils.screenWidth * 0.95);
    int width = w - getPaddingLeft() - getPaddingRight() - 26;
    int height = DisplayUtils.screenHeight - DisplayUtils.screenWidth / 2 - 210;
    width = height < width ? height : width;
    //snap large sizes down to a multiple of 320
    if (width > 640){
      // Integer division rounds down, so 1000 becomes 960, and anything from 641 to 959 becomes
      // 640.
      width = width / 320 * 320;
    }
    setMeasuredDimension(width, width);
  }
}
