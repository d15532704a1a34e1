package com.raldetix.biaoqingme.gif;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;

/**
 * Applies generator messages to the view on the handler's thread and holds the view strongly.
 */
class GifProgressHandler extends Handler {
	final GifRenderingView view;

	GifProgressHandler(GifRenderingView view) {
		super();
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		GifTaskManager.TaskInfo info = (GifTaskManager.TaskInfo) bundle
				.getSerializable(GifRenderingView.MSG_BUNDLE_KEY);
		// A missing bundle entry counts as unfinished. A message from the renderer of an earlier
		// binding (another key) is dropped. On finish it shows stage 5, displays the output and
		// saves the show with store 0, since prepareShowInfo(false) sets it.
		if (info != null && !info.key.equals(view.fileKey))
			return;
		if (info != null && info.finished) {
			view.progressView.setImageResource(R.drawable.gif_progress_5);
			this.postDelayed(new ProgressEndTask(this), 1000L);
			view.gifView.setImageDrawable(new BitmapDrawable());
			Application.getImageLoader().display(
					view.gifView, info.outputFile);
			FaceDataAccess.saveShow(view.prepareShowInfo(false));
		} else {
			view.gifView.setImageResource(R.drawable.bg_transparent);
			// what values 0..4 pick a progress stage. Any other value only clears the gif image.
			if (msg.what == 0)
				view.progressView.setImageResource(R.drawable.gif_progress_0);
			else if (msg.what == 1)
				view.progressView.setImageResource(R.drawable.gif_progress_1);
			else if (msg.what == 2)
				view.progressView.setImageResource(R.drawable.gif_progress_2);
			else if (msg.what == 3)
				view.progressView.setImageResource(R.drawable.gif_progress_3);
			else if (msg.what == 4)
				view.progressView.setImageResource(R.drawable.gif_progress_4);
		}
	}
}
