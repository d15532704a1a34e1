/*
 * Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable), whose decoder is native
 * code only and cannot load on the JVM. A plain Java Drawable that decodes with the app's own
 * BitmapLoader. As the library's does, it plays from the moment it is made. Only the members the
 * app calls, under the library's names.
 */
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.raldetix.biaoqingme.util.BitmapLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable implements Animatable, Runnable {

	private final BitmapLoader loader = new BitmapLoader();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Bitmap frame;
	private int index;
	private int loopCount;
	private int loops;
	private boolean running;

	public GifDrawable(File file) throws IOException {
		this(new FileInputStream(file));
	}

	public GifDrawable(AssetManager assets, String name) throws IOException {
		this(assets.open(name));
	}

	private GifDrawable(InputStream in) throws IOException {
		loader.read(in);
		if (loader.getFrameCount() == 0)
			throw new IOException("not a GIF");
		frame = loader.getFrame(0);
		start();
	}

	@Override
	public void start() {
		if (!running && loader.getFrameCount() > 1) {
			running = true;
			loops = 0;
			handler.postDelayed(this, delay());
		}
	}

	@Override
	public void stop() {
		running = false;
		handler.removeCallbacks(this);
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	/** Shows the next frame; after the last one it starts over, until the loop count is used up. */
	@Override
	public void run() {
		int next = index + 1;
		if (next == loader.getFrameCount()) {
			if (loopCount > 0 && ++loops >= loopCount) {
				running = false;
				return;
			}
			next = 0;
		}
		index = next;
		frame = loader.getFrame(next);
		invalidateSelf();
		handler.postDelayed(this, delay());
	}

	private int delay() {
		int delay = loader.getDelay(index);
		return delay < 20 ? 100 : delay;
	}

	public int getNumberOfFrames() {
		return loader.getFrameCount();
	}

	/** Copies the current frame's ARGB pixels, row by row, into pixels. */
	public void getPixels(int[] pixels) {
		frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
	}

	/** Recycles: stops and frees the frames. */
	public void recycle() {
		stop();
		frame.recycle();
		loader.close();
	}

	/** Plays the frames this many times, then stays on the last one; 0 loops forever. */
	public void setLoopCount(int loopCount) {
		this.loopCount = loopCount;
	}

	@Override
	public int getIntrinsicWidth() {
		return loader.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return loader.getHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		if (!frame.isRecycled())
			canvas.drawBitmap(frame, null, getBounds(), paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
