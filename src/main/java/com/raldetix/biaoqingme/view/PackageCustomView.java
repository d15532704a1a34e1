/*
 * Builds a vertical card in code, with an image on top and a 36dp name strip below, whose combined
 * height comes from the screen width. Callers set the caption through setText and load the picture
 * through the ImageView returned by getContentView.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldetix.biaoqingme.R;

public class PackageCustomView extends LinearLayout {
	private Context context;
	private DisplayMetrics displayMetrics;
	private ImageView contentView;
	private TextView nameView;
	
	public PackageCustomView(Context context) {
		this(context, null);
	}
	
	public PackageCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		displayMetrics = this.context.getResources().getDisplayMetrics();
		setOrientation(VERTICAL);
		setBackgroundResource(R.drawable.view_select_rect_corner_shape);

		// 动态初始化布局
		initViews();
	}

	private void initViews() {
		// Half of the screen width less 60dp, minus the 36dp strip, so image plus strip total
		// (width - 60dp) / 2; at 1080px and density 3 that is (1080 - 180) / 2 - 108 = 342px.
		int imageHeight = (int) (((displayMetrics.widthPixels - 60 * displayMetrics.density)/2 - 36 * displayMetrics.density));
		contentView = new ImageView(context);
		contentView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, imageHeight));
		int padding = (int) (1 * displayMetrics.density + 0.5);
		contentView.setPadding(padding, padding, padding, padding);
		contentView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(contentView);

		// The 18sp size is converted to pixels once here; setTextSize below takes it as pixels, so
		// it is not scaled a second time.
		float infoSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, displayMetrics);
		nameView = new TextView(context);
		nameView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (36 * displayMetrics.density + 0.5)));
		nameView.setGravity(Gravity.CENTER);
		nameView.setTextColor(Color.WHITE);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoSize);
		nameView.setBackgroundResource(R.drawable.bg_package_name);
		addView(nameView);

	}
	
	public void setText(String text) {
		nameView.setText(text);
	}
	
	public ImageView getContentView() {
		return contentView;
	}
}
