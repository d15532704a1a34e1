/*
 * Encodes random 96 by 96 frames with GifEncoder into memory and reads them back with the JDK's
 * ImageIO GIF reader, checking frame count, size and every pixel. frame, encode and expected are
 * public static helpers that build the input, run the encoder through start, addFrame and finish,
 * and give the value each pixel should decode to.
 */
package com.raldetix.biaoqingme.gif;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.MemoryCacheImageInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifEncoderTest {

	public static final int SIZE = 96;

	/**
	 * 200 colours, each in its own 5-bit cell so that the palette can hold them exactly, spread at
	 * random so that the LZW table fills and restarts; every seventh pixel is transparent.
	 */
	public static int[] frame(long seed) {
		Random random = new Random(seed);
		int[] pixels = new int[SIZE * SIZE];
		for (int i = 0; i < pixels.length; i++) {
			// Colour index c sets red from c % 32 and green from c / 32, with blue fixed at 0x80.
			// For example c = 37 gives red 5*8+3 = 43 and green 1*32+5 = 37. The transparent pixel
			// has alpha 0x20.
			int c = random.nextInt(200);
			pixels[i] = random.nextInt(7) == 0 ? 0x20ffffff
					: 0xff000000 | ((c % 32) * 8 + 3) << 16 | ((c / 32) * 32 + 5) << 8 | 0x80;
		}
		return pixels;
	}

	public static byte[] encode(int[]... frames) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GifEncoder encoder = new GifEncoder();
		encoder.start(out, SIZE, SIZE);
		for (int[] pixels : frames)
			encoder.addFrame(Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888));
		encoder.finish();
		return out.toByteArray();
	}

	public static int expected(int pixel) {
		// A pixel with alpha above 128 should decode unchanged, and any other pixel as
		// transparent, compared as 0. So the 0x20 pixels are expected as 0.
		return pixel >>> 24 > 128 ? pixel : 0;
	}

	@Test
	public void framesReadBackWithTheirColoursAndTransparency() throws Exception {
		int[][] frames = { frame(1), frame(2) };
		byte[] gif = encode(frames);

		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		reader.setInput(new MemoryCacheImageInputStream(new ByteArrayInputStream(gif)));
		assertEquals(2, reader.getNumImages(true));
		for (int f = 0; f < 2; f++) {
			assertEquals(SIZE, reader.getWidth(f));
			assertEquals(SIZE, reader.getHeight(f));
			java.awt.image.BufferedImage image = reader.read(f);
			for (int i = 0; i < SIZE * SIZE; i++) {
				int argb = image.getRGB(i % SIZE, i / SIZE);
				// A decoded pixel with alpha 0 is compared as 0, because the RGB stored beside a
				// transparent index is not checked.
				assertEquals("frame " + f + " pixel " + i, expected(frames[f][i]), argb >>> 24 == 0 ? 0 : argb);
			}
		}
	}
}
