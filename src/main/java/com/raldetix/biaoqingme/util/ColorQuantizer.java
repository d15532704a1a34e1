/*
 * Builds a palette of at most 255 colours for one GIF frame and then maps each pixel colour to a
 * palette index. The constructor samples the B, G, R triples and counts them in 32768 cells of 5
 * bits per channel. It splits the cells into boxes by median cut and averages each box into one
 * palette entry. indexOf then finds the nearest entry by RGB distance and caches the answer per
 * cell, so later pixels in the same cell skip the search.
 */
package com.raldetix.biaoqingme.util;

import java.util.Arrays;

/**
 * Median-cut palette of at most 255 colours for one GIF frame. Pixels are B, G, R byte triples;
 * the map is 256 R, G, B entries, and entry 255 is never used, so GifEncoder can keep it for
 * transparency.
 */
public class ColorQuantizer {

	/**
	 * Keeping the box count at 255 leaves index 255 free, because indexOf can only return values
	 * below colorCount.
	 */
	private static final int MAX_COLORS = 255;

	private final byte[] colorMap = new byte[768];
	private int colorCount;
	// palette index + 1 per 5-bit colour cell, filled as indexOf meets the cells
	private final int[] lookup = new int[1 << 15];

	/**
	 * Every sample-th pixel counts towards the palette: 1 looks at all of them, 20 at one in
	 * twenty. Values below 1 count as 1.
	 */
	public ColorQuantizer(byte[] pixels, int len, int sample) {
		// The step is counted in bytes: sample 20 gives a step of 60, which is one pixel in
		// twenty.
		int step = 3 * Math.max(1, sample);
		int[] count = new int[1 << 15];
		long[][] sum = new long[3][1 << 15];
		// The i + 2 < len test reads only whole triples, so a trailing one or two bytes are
		// ignored.
		for (int i = 0; i + 2 < len; i += step) {
			int b = pixels[i] & 0xff, g = pixels[i + 1] & 0xff, r = pixels[i + 2] & 0xff;
			int cell = cellOf(r, g, b);
			count[cell]++;
			sum[0][cell] += r;
			sum[1][cell] += g;
			sum[2][cell] += b;
		}
		int[] cells = new int[1 << 15];
		int used = 0;
		for (int cell = 0; cell < count.length; cell++)
			if (count[cell] > 0)
				cells[used++] = cell;

		// boxes hold ranges of cells; the most populous box of several cells is split at its
		// median along its widest channel
		int[] start = new int[MAX_COLORS + 1], end = new int[MAX_COLORS + 1];
		// The first box holds every used cell; with no sampled pixels there is no box at all.
		end[0] = used;
		int boxes = used > 0 ? 1 : 0;
		while (boxes < MAX_COLORS) {
			int best = -1, bestCount = 0;
			for (int k = 0; k < boxes; k++) {
				// A box of a single cell cannot be split, so only boxes with two or more cells
				// compete.
				if (end[k] - start[k] < 2)
					continue;
				int n = 0;
				for (int i = start[k]; i < end[k]; i++)
					n += count[cells[i]];
				if (n > bestCount) {
					best = k;
					bestCount = n;
				}
			}
			// When every box is down to one cell the loop stops early, so the palette never has
			// more colours than there are used cells.
			if (best < 0)
				break;
			// split returns a point strictly inside the box, so both halves keep at least one
			// cell. The new box takes the upper part and the old box keeps the lower part.
			int split = split(cells, count, start[best], end[best], bestCount);
			start[boxes] = split;
			end[boxes] = end[best];
			end[best] = split;
			boxes++;
		}

		for (int k = 0; k < boxes; k++) {
			long n = 0, r = 0, g = 0, b = 0;
			for (int i = start[k]; i < end[k]; i++) {
				int cell = cells[i];
				n += count[cell];
				r += sum[0][cell];
				g += sum[1][cell];
				b += sum[2][cell];
			}
			// Each entry is the mean of the real sampled colours, not of cell centres. n is never
			// 0 here, because only cells with a count above 0 enter the boxes.
			colorMap[k * 3] = (byte) (r / n);
			colorMap[k * 3 + 1] = (byte) (g / n);
			colorMap[k * 3 + 2] = (byte) (b / n);
		}
		// With no pixels colorCount is still 1, so indexOf compares against entry 0, which stays
		// 0, 0, 0.
		colorCount = Math.max(boxes, 1);
	}

	private static int cellOf(int r, int g, int b) {
		// Each channel keeps its top 5 bits. r 200, g 100, b 50 give 25 << 10 | 12 << 5 | 6 =
		// 25990.
		return (r >> 3) << 10 | (g >> 3) << 5 | b >> 3;
	}

	/** Sorts the cells by their widest channel and returns the index that halves the pixels. */
	private static int split(int[] cells, int[] count, int from, int to, int total) {
		int[] min = { 31, 31, 31 }, max = new int[3];
		for (int i = from; i < to; i++)
			for (int c = 0; c < 3; c++) {
				// Channel c = 0 is red (shift 10), 1 is green (shift 5) and 2 is blue (shift 0).
				int v = cells[i] >> (10 - 5 * c) & 31;
				min[c] = Math.min(min[c], v);
				max[c] = Math.max(max[c], v);
			}
		int axis = 0;
		for (int c = 1; c < 3; c++)
			if (max[c] - min[c] > max[axis] - min[axis])
				axis = c;
		int shift = 10 - 5 * axis;
		// the channel value goes in front of the cell so that a plain sort orders by it
		for (int i = from; i < to; i++)
			cells[i] |= (cells[i] >> shift & 31) << 15;
		// Cells with the same channel value are then ordered by their cell number.
		Arrays.sort(cells, from, to);
		// Masking with 0x7fff strips the sort key again, so cells[] holds plain cell numbers for
		// the caller.
		for (int i = from; i < to; i++)
			cells[i] &= 0x7fff;
		int seen = 0;
		for (int i = from; i < to - 1; i++) {
			seen += count[cells[i]];
			// Counts 3, 1, 4 (total 8) give seen 3 (6 < 8) and then seen 4 (8 >= 8), so the split
			// is at from + 2.
			if (seen * 2 >= total)
				return i + 1;
		}
		// This case is reached when the last cell alone holds more than half. Counts 1, 9 never
		// meet the test, so the last cell gets a box of its own.
		return to - 1;
	}

	public byte[] getColorMap() {
		return colorMap;
	}

	/**
	 * The nearest palette index, never 255. The channels come in the order the pixels are stored:
	 * blue, green, red.
	 */
	public int indexOf(int b, int g, int r) {
		int cell = cellOf(r, g, b);
		// Every colour in a cell gets the index chosen for the first colour of that cell that was
		// looked up. The value is stored plus 1 so that 0 means not yet looked up.
		if (lookup[cell] == 0) {
			int best = 0, bestDistance = Integer.MAX_VALUE;
			for (int k = 0; k < colorCount; k++) {
				int dr = r - (colorMap[k * 3] & 0xff);
				int dg = g - (colorMap[k * 3 + 1] & 0xff);
				int db = b - (colorMap[k * 3 + 2] & 0xff);
				// The squared distance is at most 3 × 255², which fits an int. With strict < a tie
				// goes to the lower index.
				int distance = dr * dr + dg * dg + db * db;
				if (distance < bestDistance) {
					best = k;
					bestDistance = distance;
				}
			}
			lookup[cell] = best + 1;
		}
		return lookup[cell] - 1;
	}
}
