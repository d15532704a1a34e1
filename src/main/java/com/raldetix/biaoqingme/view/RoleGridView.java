package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView that reports a finger lifted over empty space, where no cell is, to a listener.
 */
public class RoleGridView extends GridView {

	private OnTouchBlankPositionListener mListener;

	/**
	 * 设置监听
	 * 
	 * @param listener
	 */
	public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
		mListener = listener;
	}

	/**
	 * 回调方法
	 * 
	 */
	public interface OnTouchBlankPositionListener {

		/**
		 * <br>
		 * 当GridView空白区域点击触发该事件
		 * 
		 * @return true when the touch is consumed; the grid still gets the lift to end its scroll
		 */
		public boolean onTouchBlank();
	}

	public RoleGridView(Context context) {
		super(context);
	}

	public RoleGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RoleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a listener every event gets the default GridView handling.
		if (mListener != null) {
			if (!isEnabled()) {
				// A disabled view that is clickable still consumes the touch
				// events, it just doesn't respond to them.
				return isClickable() || isLongClickable();
			}
			// 判断条件是 Touch的是空白区域、Touch Up的一瞬间
			if (event.getActionMasked() == MotionEvent.ACTION_UP && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION
					&& mListener.onTouchBlank()) {
				// A true result consumes the lift. GridView still gets it, so a scroll ends in its
				// fling and a pressed cell is released; on false it gets the default handling.
				super.onTouchEvent(event);
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
