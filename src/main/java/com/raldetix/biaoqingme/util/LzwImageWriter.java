/*
 * Encodes one frame's palette indices as GIF LZW data. A hash table maps each prefix code and next
 * index to a code, with linear probing. Codes are packed into bytes least significant bit first
 * and then written out in sub-blocks. write must run only once per instance, because the table,
 * the bit buffer and the packed bytes are never reset.
 */
package com.raldetix.biaoqingme.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Writes the image data of one GIF frame: the minimum code size, the LZW codes (at most 12 bits,
 * LSB first) in sub-blocks of up to 255 bytes, and the 0 terminator.
 */
public class LzwImageWriter {

	/**
	 * 4096 codes is the 12-bit limit GIF allows.
	 */
	private static final int MAX_CODE = 4096;
	/**
	 * The table has twice the possible codes and is a power of two, so masking gives the slot and
	 * probes stay short.
	 */
	private static final int TABLE_SIZE = 8192;

	private final int pixelCount;
	private final byte[] indices;
	/**
	 * GIF needs a minimum code size of at least 2, so 1-bit images still use 2.
	 */
	private final int minCodeSize;

	private final ByteArrayOutputStream packed = new ByteArrayOutputStream();
	private int bitBuffer;
	private int bitCount;
	// open addressing: key is prefix code << 8 | next index, plus 1 so that 0 means empty
	private final int[] keys = new int[TABLE_SIZE];
	private final int[] codes = new int[TABLE_SIZE];

	public LzwImageWriter(int width, int height, byte[] indices, int colorDepth) {
		this.pixelCount = width * height;
		this.indices = indices;
		this.minCodeSize = Math.max(2, colorDepth);
	}

	public void write(OutputStream out) throws IOException {
		// With depth 8: clear is 256, end is 257, the first free code is 258 and codes start at 9
		// bits.
		int clear = 1 << minCodeSize;
		int codeSize = minCodeSize + 1;
		int next = clear + 2;
		emit(clear, codeSize);
		int prefix = indices[0] & 0xff;
		for (int i = 1; i < pixelCount; i++) {
			int index = indices[i] & 0xff;
			// The largest key is 4095 << 8 | 255, plus 1, which fits an int with room to spare.
			int key = (prefix << 8 | index) + 1;
			int slot = key & (TABLE_SIZE - 1);
			while (keys[slot] != 0 && keys[slot] != key)
				slot = (slot + 1) & (TABLE_SIZE - 1);
			if (keys[slot] == key) {
				// A known string is extended; nothing is written until the string stops matching.
				prefix = codes[slot];
				continue;
			}
			// Writes the code of the longest string known so far.
			emit(prefix, codeSize);
			if (next < MAX_CODE) {
				keys[slot] = key;
				codes[slot] = next++;
				// the reader widens its codes once its table, one entry behind, reaches the limit
				if (next > 1 << codeSize && codeSize < 12)
					codeSize++;
			} else {
				// When the table is full, a clear code at the current width resets both the reader
				// and this table.
				emit(clear, codeSize);
				Arrays.fill(keys, 0);
				codeSize = minCodeSize + 1;
				next = clear + 2;
			}
			// The pixel that broke the match starts the next string.
			prefix = index;
		}
		emit(prefix, codeSize);
		// The end code follows the last string.
		emit(clear + 1, codeSize);
		if (bitCount > 0)
			packed.write(bitBuffer);

		out.write(minCodeSize);
		byte[] data = packed.toByteArray();
		// 600 bytes go out as blocks of 255, 255 and 90, each after its length byte.
		for (int off = 0; off < data.length; off += 255) {
			int n = Math.min(255, data.length - off);
			out.write(n);
			out.write(data, off, n);
		}
		out.write(0);
	}

	private void emit(int code, int size) {
		// New bits go above the pending ones. Fewer than 8 bits are pending before each call and
		// codes have at most 12 bits, so the buffer never overflows.
		bitBuffer |= code << bitCount;
		bitCount += size;
		while (bitCount >= 8) {
			packed.write(bitBuffer & 0xff);
			bitBuffer >>>= 8;
			bitCount -= 8;
		}
	}
}
