package com.raldetix.biaoqingme.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarrageProgressViewTest {

	private Bitmap draw(int progress) {
		BarrageProgressView view = new BarrageProgressView(RuntimeEnvironment.getApplication());
		view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 100, 100);
		view.setProgress(progress);
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void ringClearsTheLoadedPartClockwiseFromTheTop() {
		Bitmap quarter = draw(25);
		assertEquals(0x99000000, quarter.getPixel(2, 2)); // outside the ring
		assertEquals(0, quarter.getPixel(60, 40) >>> 24); // loaded quarter: top right
		assertEquals(0x99, quarter.getPixel(40, 60) >>> 24); // still to load: bottom left
		assertEquals(0x99, draw(0).getPixel(60, 40) >>> 24); // nothing loaded: no hole
	}
}
