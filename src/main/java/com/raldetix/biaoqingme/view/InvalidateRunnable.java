/*
 * Wraps a redraw request for an AnimationView in a Runnable so it can be posted and run later.
 */
package com.raldetix.biaoqingme.view;

class InvalidateRunnable implements Runnable {
	final AnimationView animationView;

	InvalidateRunnable(AnimationView animationView) {
		this.animationView = animationView;
	}

	@Override
	public void run() {
		animationView.invalidate();
	}
}
