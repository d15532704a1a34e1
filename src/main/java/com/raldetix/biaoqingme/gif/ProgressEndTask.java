/*
 * Switches the progress image to its end state; GifProgressHandler posts this one second after
 * generation finishes.
 */
package com.raldetix.biaoqingme.gif;

import com.raldetix.biaoqingme.R;

class ProgressEndTask implements Runnable {
	final GifProgressHandler handler;

	ProgressEndTask(GifProgressHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.view.progressView.setImageResource(R.drawable.gif_progress_end);
	}
}
