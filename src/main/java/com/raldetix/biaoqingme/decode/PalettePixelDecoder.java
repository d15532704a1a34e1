/*
 * Expands 8-bit palette indexes into ARGB ints for PixelDecoder, taking colours from the PLTE
 * chunk and per-entry alpha from the optional tRNS chunk, and either overwrites or alpha-blends
 * the target pixels.
 */
package com.raldetix.biaoqingme.decode;

import ar.com.hjg.pngj.chunks.ChunksList;
import ar.com.hjg.pngj.chunks.PngChunkPLTE;
import ar.com.hjg.pngj.chunks.PngChunkTRNS;

import com.raldetix.biaoqingme.util.ImageHeaderReader;

public class PalettePixelDecoder extends PixelDecoder {

	PngChunkPLTE palette;
	int[] paletteAlpha;
	/**
	 * Count of leading palette entries that have an alpha value; it stays 0 without tRNS, so every
	 * entry is then opaque.
	 */
	int paletteAlphaCount;

	public PalettePixelDecoder(ImageHeaderReader source) {
		super(source);
		ChunksList chunks = source.getChunks();
		palette = (PngChunkPLTE) chunks.getById1("PLTE");
		PngChunkTRNS alphaChunk = (PngChunkTRNS) chunks.getById1("tRNS");

		if (alphaChunk != null) {
			paletteAlpha = alphaChunk.getPalletteAlpha();
			paletteAlphaCount = paletteAlpha.length;
		} else {
			paletteAlphaCount = 0;
		}
	}

	@Override
	protected void writeRgbRow(byte[] src, int[] dest, int offset, int count) {
		for (int i = 0, j = offset; j < offset + count; j++) {
			int index = src[i++] & 0xFF;
			int colour = palette.getEntry(index);
			// tRNS may list fewer entries than the palette; with 3 alpha values, index 5 falls
			// past them and gets 255.
			int alpha = index < paletteAlphaCount ? paletteAlpha[index] : 255;
			dest[j] = colour | (alpha << 24);
		}
	}

	@Override
	protected void blendRgbRow(byte[] src, int[] dest, int offset, int count) {
		for (int i = 0, j = offset; j < offset + count; j++) {
			int index = src[i++] & 0xFF;
			int colour = palette.getEntry(index);
			int alpha = index < paletteAlphaCount ? paletteAlpha[index] : 255;
			// The entry is unpacked with red in bits 16-23, green in 8-15 and blue in 0-7.
			int r = colour >>> 16 & 0xFF;
			int g = colour >>> 8 & 0xFF;
			int b = colour & 0xFF;

			// A fully transparent entry leaves the existing target pixel as it was.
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

			dest[j] = b | (g << 8) | (r << 16) | (alpha << 24);
		}
	}

}
