package com.raldetix.biaoqingme.view;

import static com.raldetix.biaoqingme.gif.GifEncoderTest.SIZE;
import static com.raldetix.biaoqingme.gif.GifEncoderTest.encode;
import static com.raldetix.biaoqingme.gif.GifEncoderTest.expected;
import static com.raldetix.biaoqingme.gif.GifEncoderTest.frame;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerGifRendererTest {

	@Test
	public void aGifLayerDrawsItsComposedFrameN() {
		int[][] frames = { frame(3), frame(4), frame(5) };
		byte[] gif = encode(frames);
		// frame 2 first, then back to 1: each frame disposes to background, so what an earlier
		// frame drew under a transparent pixel does not show through
		for (int n : new int[] { 2, 1 }) {
			Bitmap drawn = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
			new StickerGifRenderer().drawGifLayer(new Canvas(drawn), "layer.gif", new ByteArrayInputStream(gif),
					n, 0, 0, 0, new Point(0, 0), null);
			for (int i = 0; i < SIZE * SIZE; i++)
				assertEquals("frame " + n + " pixel " + i, expected(frames[n][i]), drawn.getPixel(i % SIZE, i / SIZE));
		}
	}
}
