/*
 * Inflates the create-face front layout and switches between a photo header and a shade overlay.
 * setPhoto loads a bitmap and shows the header. showHeader and showShade each make one of the two
 * visible and hide the other with GONE. getShadeView gives callers the image view inside the shade
 * overlay.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldetix.biaoqingme.R;

public class CreateFaceFrontView extends RelativeLayout {
	private Context context;
	private FrameLayout frontLayout;
	private ImageView headerView;
	private RelativeLayout shadeLayout;
	private ImageView headerShadeView;
	
	public CreateFaceFrontView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context){
		this.context = context;
		// Inflated without a parent and then added filling this layout, so its root layout params
		// are set by this addView call.
		frontLayout = (FrameLayout)LayoutInflater.from(this.context).inflate(R.layout.layout_createface_front, null);
		addView(frontLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		headerView = (ImageView)frontLayout.findViewById(R.id.iv_header);
		// FIT_START scales the photo to fit and pins it to the top-left instead of centring it.
		headerView.setScaleType(ImageView.ScaleType.FIT_START);
		shadeLayout = (RelativeLayout)frontLayout.findViewById(R.id.rel_shade);
		headerShadeView = (ImageView)frontLayout.findViewById(R.id.iv_header_shade_view);
	}
	
	public void setPhoto(Bitmap bitmap){
		headerView.setImageBitmap(bitmap);
		showHeader();
	}
	
	public void showHeader(){
		headerView.setVisibility(VISIBLE);
		shadeLayout.setVisibility(GONE);
	}
	
	public void showShade(){
		headerView.setVisibility(GONE);
		shadeLayout.setVisibility(VISIBLE);
	}
	
	public ImageView getShadeView() {
		return headerShadeView;
	}

}
