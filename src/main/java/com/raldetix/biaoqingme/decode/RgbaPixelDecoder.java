/*
 * Converts rows of 8-bit RGBA samples, four bytes per pixel, into ARGB ints for PixelDecoder,
 * either overwriting or alpha-blending the target pixels.
 */
package com.raldetix.biaoqingme.decode;

import com.raldetix.biaoqingme.util.ImageHeaderReader;

public class RgbaPixelDecoder extends PixelDecoder {

	public RgbaPixelDecoder(ImageHeaderReader source) {
		super(source);
	}

	@Override
	protected void writeRgbRow(byte[] src, int[] dest, int offset, int count) {
		for (int i = 0, j = offset; j < offset + count; j++) {
			int p = (src[i++] & 0xFF) << 16;
			p |= (src[i++] & 0xFF) << 8;
			p |= src[i++] & 0xFF;
			dest[j] = p | ((src[i++] & 0xFF) << 24);
		}
	}

	@Override
	protected void blendRgbRow(byte[] src, int[] dest, int offset, int count) {
		for (int i = 0, j = offset; j < offset + count; j++) {
			int r = src[i++] & 0xFF;
			int g = src[i++] & 0xFF;
			int b = src[i++] & 0xFF;
			int alpha = src[i++] & 0xFF;

			// Alpha 0 keeps the target pixel; a partial alpha mixes each channel by alpha/255 and
			// adds the target's remaining alpha, so 128 over an opaque pixel gives about 255.
			if (alpha == 0)
				continue;

			if (alpha != 255) {
				float f = alpha / 255f;
				int c = dest[j];
				alpha = (int) (alpha + (c >>> 24) * (1.0f - f));
				r = (int) (r * f + ((c >>> 16) & 0xFF) * (1.0f - f));
				g = (int) (g * f + ((c >>> 8) & 0xFF) * (1.0f - f));
				b = (int) (b * f + (c & 0xFF) * (1.0f - f));
			}

			dest[j] = (alpha << 24) | (r << 16) | (g << 8) | b;
		}
	}

}
