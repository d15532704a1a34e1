/*
 * Rebuilds one animation frame as a full-canvas, row-major array of ARGB ints by replaying the
 * earlier frames' regions and then the requested one. decodeFrame moves the shared
 * ImageHeaderReader to each frame and reads its control data, then copyRows pulls that frame's
 * rows one by one and hands each to the subclass to overwrite or blend for its pixel format.
 */
package com.raldetix.biaoqingme.decode;

import ar.com.hjg.pngj.ImageInfo;

import com.raldetix.biaoqingme.util.ImageHeaderReader;
import com.raldetix.biaoqingme.util.ImageHeaderReader.FrameControl;

import java.util.Arrays;

abstract public class PixelDecoder {

	protected ImageHeaderReader source;

	public PixelDecoder(ImageHeaderReader source) {
		this.source = source;
	}

	public int[] decodeFrame(int frameId) {
		final int count = source.getFrameCount();
		final ImageInfo hdr = source.header;
		final int imageWidth = hdr.cols;
		final int imageHeight = hdr.rows;

		// Frame ids wrap: with 4 frames, id 9 draws frame 1. A frame count of 0 makes this throw
		// ArithmeticException.
		int n = frameId % count;
		int[] dest = new int[imageWidth * imageHeight];
		int ii;
		int jj;
		// becomes true once an earlier frame has been drawn; clearing is skipped before that
		boolean drawnBefore = false;

		for (int i = 0; i < n; i++) {
			source.seekFrame(i);
			FrameControl frame = source.readFrame();

			// Such a frame is neither drawn nor cleared, and its rows are never read.
			if (frame.disposeOp == 2) {
				continue;
			}

			int sy = frame.height;
			int sx = frame.width;
			int lx = frame.xOff;
			int ly = frame.yOff;

			// When disposeOp is 1 the frame's rectangle is zeroed instead of drawn.
			if (frame.disposeOp == 1) {
				for (ii = ly; ii < ly + sy && drawnBefore; ii++) {
					jj = ii * imageWidth + lx;
					Arrays.fill(dest, jj, jj + sx, 0);
				}
			} else {
				copyRows(dest, lx, ly, sx, sy, imageWidth, frame.blendOp);
				drawnBefore = true;
			}

		}

		// The requested frame is always drawn last, whatever its disposeOp.
		source.seekFrame(n);
		FrameControl frame = source.readFrame();

		int lx = frame.xOff;
		int ly = frame.yOff;
		int sx = frame.width;
		int sy = frame.height;
		copyRows(dest, lx, ly, sx, sy, imageWidth, frame.blendOp);
		return dest;
	}

	protected void copyRows(int[] dest, int dx, int dy, int sx, int sy,
			int imageWidth, byte blendOp) {
		// Canvas row i starts at i*imageWidth+dx: for a 4-wide image and offsets (1,2) the first
		// frame row starts at index 9. Rows come from the reader, so seekFrame and readFrame for
		// this frame must come first.
		if (blendOp == 0) {
			for (int i = dy; i < dy + sy; i++) {
				writeRgbRow(source.getFrameData().readRowByte().getScanline(), dest, i * imageWidth
						+ dx, sx);
			}
		} else {
			for (int i = dy; i < dy + sy; i++) {
				blendRgbRow(source.getFrameData().readRowByte().getScanline(), dest, i * imageWidth
						+ dx, sx);
			}
		}
	}

	abstract protected void writeRgbRow(byte[] source, int[] dest, int offset,
			int count);

	abstract protected void blendRgbRow(byte[] source, int[] dest, int offset,
			int count);
}
