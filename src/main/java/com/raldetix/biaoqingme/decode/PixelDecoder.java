package com.raldetix.biaoqingme.decode;

import a.a.a.a.a.o;
import a.a.a.a.r;

import com.raldetix.biaoqingme.util.ImageHeaderReader;

import java.util.Arrays;

/**
 * Turns frame rows into packed ARGB ints. Subclasses decide how a row's bytes map to pixels, both
 * when overwriting and when blending.
 */
abstract public class PixelDecoder {

	protected ImageHeaderReader source;

	public PixelDecoder(ImageHeaderReader source) {
		this.source = source;
	}

	public int[] decodeFrame(int frameId) {
		final int count = source.getFrameCount();
		final r hdr = source.header;
		final int imageWidth = hdr.a;
		final int imageHeight = hdr.b;

		// Frame ids wrap, e.g. id 7 with 5 frames decodes frame 2. A frame count of 0 throws
		// ArithmeticException.
		int n = frameId % count;
		int[] dest = new int[imageWidth * imageHeight];
		int ii;
		int jj;
		int frame_bottom;
		// becomes true once an earlier frame has been drawn; clearing is skipped before that
		boolean loopContinues = false;

		// Earlier frames are replayed in order so that dest holds what they left behind.
		for (int i = 0; i < n; i++) {
			source.seekFrame(i);
			o frame = source.readFrame();

			if (frame.j() == 2) {
				continue;
			}

			int sy = frame.g();
			int sx = frame.f();
			int lx = frame.h();
			int ly = frame.i();
			int w = frame.j();

			// When w is 1 the frame's rectangle is zeroed instead of drawn.
			if (w == 1) {
				for (ii = ly; ii < ly + sy && loopContinues; ii++) {
					jj = ii * imageWidth + lx;
					int[] jjd = dest;
					frame_bottom = jj + sx;
					Arrays.fill(jjd, jj, frame_bottom, 0);
				}
			} else {
				copyRows(dest, lx, ly, sx, sy, imageWidth, frame.k());
				loopContinues = true;
			}

		}

		// The requested frame is always drawn last, whatever its j() value.
		source.seekFrame(n);
		o frame = source.readFrame();

		int lx = frame.h();
		int ly = frame.i();
		int sx = frame.f();
		int sy = frame.g();
		copyRows(dest, lx, ly, sx, sy, imageWidth, frame.k());
		return dest;
	}

	protected void copyRows(int[] dest, int dx, int dy, int sx, int sy,
			int imageWidth, byte interlace) {
		// Each row starts at row * imageWidth + dx, e.g. width 100, dx 10 and row 3 give offset
		// 310.
		if (interlace == 0) {
			for (int i = dy; i < dy + sy; i++) {
				writeRgbRow(source.getFrameData().c(), dest, i * imageWidth
						+ dx, sx);
			}
		} else {
			for (int i = dy; i < dy + sy; i++) {
				blendRgbRow(source.getFrameData().c(), dest, i * imageWidth
						+ dx, sx);
			}
		}
	}

	abstract protected void writeRgbRow(byte[] source, int[] dest, int offset,
			int count);

	abstract protected void blendRgbRow(byte[] source, int[] dest, int offset,
			int count);
}
