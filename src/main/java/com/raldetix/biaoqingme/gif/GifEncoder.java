/*
 * Writes an endlessly looping animated GIF to a stream from Android bitmaps. start writes the
 * signature and resets state; each added frame is reduced to a colour map plus one index byte per
 * pixel, with pixels of alpha 128 or less sent to a reserved transparent entry, and writeFrame
 * emits its blocks; finish writes the trailer. Numbered frames may arrive out of order and wait in
 * a six-slot list until their predecessor is written.
 */
package com.raldetix.biaoqingme.gif;

import android.graphics.Bitmap;

import com.raldetix.biaoqingme.util.ColorQuantizer;
import com.raldetix.biaoqingme.util.LzwImageWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class GifEncoder {
	private class IndexedFrame {
		public byte[] palette;
		public byte[] indices;
		public int delay;

		public IndexedFrame(byte[] palette, byte[] indices) {
			this.palette = palette;
			this.indices = indices;
			this.delay = 0;
		}
	}

	private class PixelsAndMask {
		public byte[] rgb;
		public boolean[] mask;

		public PixelsAndMask(byte[] rgb, boolean[] mask) {
			this.rgb = rgb;
			this.mask = mask;
		}
	}

	private int width;
	private int height;
	private OutputStream out;

	/**
	 * Selects the first-frame layout, with screen descriptor, global palette and loop block, or
	 * the later layout with a local palette.
	 */
	private boolean firstFrame = true;
	private boolean started;
	private int sampleInterval;

	private List<IndexedFrame> pendingFrames;
	private int frameIndex;

	public boolean start(OutputStream os, int width, int height) {
		boolean success = false;
		if (os != null) {
			if (width > 0)
				this.width = width;
			else
				this.width = 200;

			if (height > 0)
				this.height = height;
			else
				this.height = 200;

			success = true;
			out = os;
			try {
				String type = "GIF89a";
				for (int i = 0; i < type.length(); i++) {
					out.write((byte) type.charAt(i));
				}
			} catch (IOException e) {
				success = false;
			}
			frameIndex = 0;
			pendingFrames = new ArrayList<IndexedFrame>();
			// Slot k-1 holds frame k until it can be written, so numbered frames run from 1 to 6.
			for (int i = 0; i < 6; i++)
				pendingFrames.add(null);
			started = success;
		}
		return success;
	}

	public boolean addFrame(Bitmap im) {
		return addFrameAt(-1, im, 15);
	}

	public boolean addFrameAt(int index, Bitmap im, int delay) {
		boolean ret = false;
		if ((im != null) && started) {
			PixelsAndMask pam = extractPixelsAndMask(im);

			// The caller's bitmap is recycled here and cannot be drawn after this call.
			if (!im.isRecycled())
				im.recycle();

			IndexedFrame frame = quantizeFrame(pam.rgb, pam.mask);
			frame.delay = delay;

			// Example: frame 2 arrives first and is parked in slot 1; frame 1 is then written, the
			// loop finds slot 1 filled, writes frame 2 and stops at empty slot 2. Past slot 5 the
			// list runs out and finish writes the trailer.
			if (index > 0) {
				if (index == frameIndex + 1) {
					ret = writeFrame(frame);

					// write any frames that were waiting for this one
					try {
						while (pendingFrames.get(++frameIndex) != null) {
							IndexedFrame pending = pendingFrames.get(frameIndex);
							pendingFrames.set(frameIndex, null);
							ret = writeFrame(pending);
						}
					} catch (IndexOutOfBoundsException e) {
						finish();
					}
				} else {
					pendingFrames.set(index - 1, frame);
					ret = true;
				}
			} else {
				ret = writeFrame(frame);
			}
		}

		return ret;
	}

	private boolean writeFrame(IndexedFrame frame) {
		boolean ret = true;
		try {
			if (firstFrame) {
				writeHeader();
				writePalette(frame.palette);
				writeNetscapeLoop();
			}
			// write keeps only the low byte, so for a 768-byte map 767 goes out as 255, the index
			// given to masked pixels.
			writeGraphicControl(frame.delay, frame.palette.length - 1);
			writeImageDescriptor();
			// A later frame's palette follows its image descriptor, whose flags declare a local
			// table.
			if (!firstFrame)
				writePalette(frame.palette);
			writeImageData(frame.indices, 8);
			firstFrame = false;
		} catch (IOException e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	protected PixelsAndMask extractPixelsAndMask(Bitmap im) {
		int[] pixels = readPixels(im);

		byte[] rgb = new byte[pixels.length * 3];
		boolean[] mask = new boolean[pixels.length];

		for (int i = 0; i < pixels.length; i++) {
			int argb = pixels[i];
			int base = i * 3;
			// Bytes are kept blue, green, red per pixel, the order quantizeFrame reads them back
			// in.
			rgb[base++] = (byte) ((argb >> 0) & 0xff);
			rgb[base++] = (byte) ((argb >> 8) & 0xff);
			rgb[base++] = (byte) ((argb >> 16) & 0xff);
			int a = ((argb >> 24) & 0xff);
			if (a > 128)
				mask[i] = true;
			else
				mask[i] = false;
		}
		return new PixelsAndMask(rgb, mask);
	}

	protected int[] readPixels(Bitmap image) {
		int w = image.getWidth();
		int h = image.getHeight();
		int[] dst = new int[w * h];
		image.getPixels(dst, 0, w, 0, 0, w, h);
		return dst;
	}

	protected IndexedFrame quantizeFrame(byte[] rgb, boolean[] mask) {
		int bytes = rgb.length;
		int pixelCount = bytes / 3;
		byte[] indices = new byte[pixelCount];
		ColorQuantizer cqz = new ColorQuantizer(rgb, bytes, sampleInterval);

		byte[] colorMap = cqz.getColorMap();

		// put a colour that is not in the map into its last entry, used as the transparent colour
		OUTER: for (int r = 0; r < 256; r++) {
			for (int g = 0; g < 256; g++) {
				for (int b = 0; b < 256; b++) {
					boolean found = false;
					for (int i = 0; i < colorMap.length; i += 3) {
						if ((r == colorMap[i]) && (g == colorMap[i + 1])
								&& (b == colorMap[i + 2])) {
							found = true;
							break;
						}
					}

					if (!found) {
						colorMap[colorMap.length - 3] = (byte) r;
						colorMap[colorMap.length - 3 + 1] = (byte) g;
						colorMap[colorMap.length - 3 + 2] = (byte) b;
						break OUTER;
					}
				}
			}
		}

		for (int i = 0, j = 0; i < pixelCount; i++) {
			if (mask[i]) {
				int b = rgb[j++] & 0xff;
				int g = rgb[j++] & 0xff;
				int r = rgb[j++] & 0xff;
				indices[i] = (byte) cqz.indexOf(b, g, r);
			} else {
				j += 3;
				indices[i] = (byte) -1;
			}
		}
		return new IndexedFrame(colorMap, indices);
	}

	public void setSampleInterval(int interval) {
		sampleInterval = interval < 1 ? 1 : interval;
	}

	protected void writeHeader() throws IOException {
		out.write(width);
		out.write(width >> 8);
		out.write(height);
		out.write(height >> 8);
		// Packed field 0xf7: global colour table present, 8-bit colour resolution, 2 to the 7+1 =
		// 256 entries; then background index 0 and no aspect ratio.
		out.write(0xf7);
		out.write(0);
		out.write(0);
	}

	protected void writePalette(byte[] colorTab) throws IOException {
		out.write(colorTab, 0, colorTab.length);
		// Pads the table to 256 three-byte entries, the size the header flags declare.
		int n = (3 * 256) - colorTab.length;
		for (int i = 0; i < n; i++) {
			out.write(0);
		}
	}

	protected void writeNetscapeLoop() throws IOException {
		out.write(0x21);
		out.write(0xff);
		out.write(0x0b);
		String app = "NETSCAPE2.0";
		for (int i = 0; i < app.length(); i++) {
			out.write((byte) app.charAt(i));
		}
		out.write(0x03);
		// Three-byte sub-block: id 1 and loop count 0, meaning loop forever, then the terminator.
		out.write(0x01);
		out.write(0x0);
		out.write(0x0);
		out.write(0x0);
	}

	protected void writeGraphicControl(int delay, int transparent)
			throws IOException {
		out.write(0x21);
		out.write(0xf9);
		out.write(0x04);
		// 0x09 sets disposal 2 (restore to background) and the transparent flag; the delay follows
		// little-endian in hundredths of a second, so the default 15 is 0.15 s.
		out.write(0x09);
		out.write(delay);
		out.write(delay >> 8);
		out.write(transparent);
		out.write(0);
	}

	protected void writeImageDescriptor() throws IOException {
		out.write(0x2c);
		out.write(0);
		out.write(0);
		out.write(0);
		out.write(0);
		out.write(width);
		out.write(width >> 8);
		out.write(height);
		out.write(height >> 8);
		// The first frame uses the global table; later ones set 0x80 for a local table and 0x07
		// for 256 entries.
		if (firstFrame)
			out.write(0);
		else
			out.write(0x07 | 0x80);
	}

	protected void writeImageData(byte[] indices, int bitWidth)
			throws IOException {
		LzwImageWriter lzw = new LzwImageWriter(width, height, indices,
				bitWidth);
		lzw.write(out);
	}

	public boolean finish() {
		boolean ret = false;
		if (started) {
			ret = true;
			started = false;
			try {
				// 0x3b is the GIF trailer; the stream is flushed but left open.
				out.write(0x3b);
				out.flush();
			} catch (IOException e) {
				ret = false;
			}
		}
		return ret;
	}

}
