/*
 * Turns a LinearLayout into a drawer that slides vertically and, when closed, leaves only its
 * toggle child on screen. onLayout works out how far to move, toggle moves the view at once and
 * plays a 250 ms animation from the old spot, and the animating flag blocks any new toggle until
 * that animation ends.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.raldetix.biaoqingme.R;

public class FaceChooseGenderDrawerLayout extends LinearLayout {

	private boolean open = false;
	private boolean animating = false;
	private int drawerOffset = 0;

	private OnOpenListener openListener;
	private View toggleView;

	public interface OnOpenListener {
		public void onOpen();
	}

	public FaceChooseGenderDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOpenListener(OnOpenListener openListener) {
		this.openListener = openListener;
	}

	@Override
	public void onFinishInflate() {
		// A child with id toggle must exist, because onLayout reads its height.
		toggleView = findViewById(R.id.toggle);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// Height 300 with a 60 px toggle gives an offset of 240, moving a closed drawer down
			// so that only the toggle shows.
			drawerOffset = getHeight() - toggleView.getHeight();
			offsetTopAndBottom(open ? 0 : drawerOffset);
		}
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		animating = false;
	}

	/**
	 * 收缩抽屉框
	 */
	public void collapse() {
		if(!animating && open){
			toggle();
		}
	}

	/**
	 * 切换抽屉框
	 */
	public void toggle() {
		if (!animating) {
			animating = true;
			// The real position jumps first; the animation then starts from the old spot (delta of
			// the same size) and slides to the new one.
			offsetTopAndBottom(open ? drawerOffset : -drawerOffset);
			TranslateAnimation ta = new TranslateAnimation(
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
					0.0f, Animation.ABSOLUTE, open ? -drawerOffset : drawerOffset,
					Animation.ABSOLUTE, 0.0f);
			ta.setInterpolator(new LinearInterpolator());
			ta.setDuration(250);
			ta.setFillEnabled(false);
			startAnimation(ta);

			open = !open;

			// onOpen fires as the opening starts, not when the animation ends.
			if (open && openListener != null) {
				openListener.onOpen();
			}
		}
	}
}
