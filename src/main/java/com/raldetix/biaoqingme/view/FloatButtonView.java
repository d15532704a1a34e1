/*
 * Draws a draggable floating face button in its own WindowManager window. Touch events move the
 * window by rewriting the shared layoutParams. A release within 10 px of the press counts as a
 * click and goes to FloatButtonClickListener. A "new" badge shows until the first click, and the
 * "float_new" preference stores that it was dismissed.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.util.FileUtils;

public class FloatButtonView extends RelativeLayout {
	private ImageView faceImage;
	/**
	 * Touch point inside the view at press time, used to keep the finger at the same spot on the
	 * button while dragging.
	 */
	private int downX;
	private int downY;
	/**
	 * Screen position at press time, used to tell a tap from a drag.
	 */
	private int rawDownX;
	private int rawDownY;
	private WindowManager windowManager;
	private ImageView newBadge;
	private boolean showNewBadge = true;
	private SharedPreferences prefs;
	private WindowManager.LayoutParams layoutParams;
	private DisplayMetrics displayMetrics;
	Context context;
	/**
	 * The listener is called directly from onTouchEvent, not registered with setOnClickListener.
	 */
	private View.OnClickListener clickListener = new FloatButtonClickListener(this);

	public FloatButtonView(Context context, WindowManager.LayoutParams layoutParams) {
		super(context);

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.layoutParams = layoutParams;
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		showNewBadge = prefs.getBoolean("float_new", true);
		displayMetrics = context.getResources().getDisplayMetrics();
		initViews(context);
	}

	private void initViews(Context context) {
		faceImage = new ImageView(context);
		faceImage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		refreshFaceImage();

		setBackgroundResource(R.drawable.float_bg_face_thumb);
		addView(faceImage);
		if (showNewBadge) {
			// 15 dp square in the top-right corner, converted to pixels with the screen density.
			LayoutParams newParams = new LayoutParams((int) (15 * displayMetrics.density), (int) (15 * displayMetrics.density));
			newParams.addRule(ALIGN_PARENT_RIGHT);

			newBadge = new ImageView(context);
			newBadge.setImageResource(R.drawable.ic_new_style2);
			newBadge.setLayoutParams(newParams);
			addView(newBadge);
		}
	}

	public void refreshFaceImage() {
		if (Application.getDefaultFace() == null) {
			faceImage.setImageResource(R.drawable.icon_float_default);
		} else {
			// Reads the default face's file from the "Face" folder again on each refresh; a face
			// with no thumb shows none.
			faceImage.setImageBitmap(FileUtils.decodeBitmapFile(FileUtils.getAppFile("Face", Application.getDefaultFace().thumb)));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect r = new Rect();
		this.getWindowVisibleDisplayFrame(r);
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				downX = (int) event.getX();
				downY = (int) event.getY();
				rawDownX = (int) event.getRawX();
				rawDownY = (int) event.getRawY();
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// rawX - downX is the button's left edge on screen, so x is the gap between its
				// right edge and the screen's right edge.
				layoutParams.x = (int) (this.displayMetrics.widthPixels - event.getRawX() + downX - layoutParams.width);
				layoutParams.y = (int) event.getRawY() - downY - r.top - (int) ((this.displayMetrics.heightPixels - r.top) * 0.3) + layoutParams.height/2;
				try {
					windowManager.updateViewLayout(this, layoutParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				float moveX = event.getRawX() - rawDownX;
				float moveY = event.getRawY() - rawDownY;
				// 移动距离很小时视为点击
				if (Math.abs(moveX) < 10 && Math.abs(moveY) < 10) {
					if (showNewBadge) {
						showNewBadge = false;
						newBadge.setVisibility(View.GONE);
						// The badge is created only when this flag was true at construction, so
						// newBadge is non-null here; committing false keeps it from being created
						// again.
						prefs.edit().putBoolean("float_new", false).commit();
					}
					clickListener.onClick(this);
				}
				break;
			}
		}
		
		// Always consumes the event, so move and up events keep arriving after the press.
		return true;
	}
}
