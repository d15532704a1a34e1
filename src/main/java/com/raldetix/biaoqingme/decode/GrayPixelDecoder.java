/*
 * Converts rows of 8-bit gray samples, with or without an alpha byte per pixel, into ARGB ints for
 * PixelDecoder, copying the gray into red, green and blue, and either overwrites or alpha-blends
 * the target pixels.
 */
package com.raldetix.biaoqingme.decode;

import ar.com.hjg.pngj.chunks.PngChunkTRNS;

import com.raldetix.biaoqingme.util.ImageHeaderReader;

public class GrayPixelDecoder extends PixelDecoder {

	/**
	 * When true each pixel takes two bytes, gray then alpha; otherwise one byte.
	 */
	boolean hasAlpha;
	int transparentGray;

	public GrayPixelDecoder(ImageHeaderReader source) {
		super(source);
		hasAlpha = source.header.alpha;
		PngChunkTRNS chunk = (PngChunkTRNS) source.getChunks().getById1("tRNS");
		// -1 without a tRNS chunk, which no 0-255 sample can equal, so every pixel stays opaque.
		transparentGray = chunk != null ? chunk.getGray() : -1;
	}

	@Override
	protected void writeRgbRow(byte[] source, int[] dest, int offset, int count) {
		for (int i = 0, j = offset; j < offset + count; j++) {
			int value = (source[i++] & 0xFF);
			int alpha;
			if (this.hasAlpha)
				alpha = (source[i++] & 0xFF);
			else
				alpha = value == transparentGray ? 0 : 255;

			dest[j] = (alpha << 24) | (value << 16) | (value << 8) | value;
		}
	}

	@Override
	protected void blendRgbRow(byte[] source, int[] dest, int offset, int count) {
		for (int i = 0, j = offset; j < offset + count; j++) {
			int value = (source[i++] & 0xFF);
			int alpha;
			if (hasAlpha)
				alpha = (source[i++] & 0xFF);
			else
				alpha = value == transparentGray ? 0 : 255;

			if (alpha == 0)
				continue;

			if (alpha != 255) {
				float f = alpha / 255f;
				int c = dest[j];
				alpha = (int) (alpha + (c >>> 24) * (1.0f - f));
				// The backdrop's gray is read from its green byte. Example: value 200 with alpha
				// 128 over an all-zero pixel gives alpha 128 and gray (int)(200*0.502) = 100.
				value = (int) (value * f + ((c >>> 8) & 0xFF)
						* (1.0f - f));
			}

			dest[j] = (alpha << 24) | (value << 16) | (value << 8) | value;
		}
	}

}
