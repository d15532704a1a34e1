package com.raldetix.biaoqingme.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {

	private final ByteArrayOutputStream png = new ByteArrayOutputStream();
	private int sequence;

	private void chunk(String type, byte[] data) {
		ByteBuffer chunk = ByteBuffer.allocate(data.length + 12);
		chunk.putInt(data.length).put(type.getBytes(StandardCharsets.ISO_8859_1)).put(data);
		CRC32 crc = new CRC32();
		crc.update(chunk.array(), 4, data.length + 4);
		png.writeBytes(chunk.putInt((int) crc.getValue()).array());
	}

	private void start(int size, int colorType) {
		png.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk("IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) colorType).array());
	}

	/** Rows of a w x h image with every pixel the given samples, deflated. */
	private static byte[] rows(int w, int h, int... sample) {
		ByteArrayOutputStream rows = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(rows)) {
			for (int r = 0; r < h; r++) {
				z.write(0);
				for (int c = 0; c < w; c++)
					for (int s : sample)
						z.write(s);
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		return rows.toByteArray();
	}

	/** An fcTL, then the frame's rows as IDAT or fdAT. */
	private void frame(String dataType, int w, int h, int x, int y, int dispose, int blend, int... sample) {
		chunk("fcTL", ByteBuffer.allocate(26).putInt(sequence++).putInt(w).putInt(h).putInt(x).putInt(y)
				.putShort((short) 1).putShort((short) 10).put((byte) dispose).put((byte) blend).array());
		byte[] rows = rows(w, h, sample);
		if (dataType.equals("IDAT"))
			chunk("IDAT", rows);
		else
			chunk("fdAT", ByteBuffer.allocate(rows.length + 4).putInt(sequence++).put(rows).array());
	}

	private Bitmap decode(int frame) {
		return BitmapUtils.decodeImage(new ByteArrayInputStream(png.toByteArray()), frame);
	}

	@Test
	public void composesApngFramesWithTheirDisposeAndBlendOps() {
		start(4, 6);
		chunk("acTL", ByteBuffer.allocate(8).putInt(3).putInt(0).array());
		frame("IDAT", 4, 4, 0, 0, 0, 0, 255, 0, 0, 255); // red
		frame("fdAT", 2, 2, 1, 1, 1, 1, 0, 0, 255, 128); // half blue over, then cleared
		frame("fdAT", 1, 1, 0, 0, 0, 0, 0, 255, 0, 255); // green
		chunk("IEND", new byte[0]);

		Bitmap one = decode(1);
		assertEquals(4, one.getWidth());
		assertEquals(0xffff0000, one.getPixel(0, 0));
		int blended = one.getPixel(1, 1);
		assertEquals(0xff, blended >>> 24);
		assertEquals(127, blended >> 16 & 0xff, 1);
		assertEquals(128, blended & 0xff, 1);

		Bitmap two = decode(2);
		assertEquals(0xff00ff00, two.getPixel(0, 0));
		assertEquals(0, two.getPixel(2, 2)); // frame 1 disposed to background
		assertEquals(0xffff0000, two.getPixel(3, 3));
	}

	@Test
	public void paletteFramesTakeTheirAlphaFromTrns() {
		start(2, 3);
		chunk("PLTE", new byte[] { (byte) 255, 0, 0, 0, 0, (byte) 255 });
		chunk("tRNS", new byte[] { 0 });
		chunk("acTL", ByteBuffer.allocate(8).putInt(2).putInt(0).array());
		chunk("IDAT", rows(2, 2, 0)); // a default image that is no frame
		frame("fdAT", 2, 2, 0, 0, 0, 0, 1); // blue
		frame("fdAT", 1, 2, 1, 0, 0, 1, 0); // transparent red blended over: no change
		chunk("IEND", new byte[0]);

		assertEquals(0xff0000ff, decode(1).getPixel(1, 1));
	}

	@Test
	public void plainPngGivesNull() {
		start(1, 6);
		chunk("IDAT", rows(1, 1, 0, 0, 0, 255));
		chunk("IEND", new byte[0]);
		assertNull(decode(0));
	}
}
