/*
 * read loads the whole stream into data, and parse walks the GIF blocks once, storing each image
 * as a Frame of palette indices before data is dropped. Frames are composed only on demand:
 * getFrame calls compose, which keeps one canvas and paints forward from the last frame it
 * composed. Each frame's disposal is applied just before the next frame draws. A new read or close
 * discards the frames and the canvas.
 */
package com.raldetix.biaoqingme.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Decodes a GIF and composes its frames, with their transparency and disposal, into full-size
 * ARGB bitmaps. A stream that is not a GIF leaves no frames, and getFrame then gives null.
 */
public class BitmapLoader {

	/**
	 * x and y place one image block on the logical screen. pixels holds one palette index per
	 * pixel, row by row, and colors is the block's local table or the global one. delay is in
	 * milliseconds, dispose is the disposal method, and transparent is the index to skip, or -1
	 * when there is none.
	 */
	private static class Frame {
		int x, y, width, height, delay, dispose, transparent;
		int[] colors;
		byte[] pixels;
	}

	private final List<Frame> frames = new ArrayList<Frame>();
	private int width;
	private int height;
	private byte[] data;
	/**
	 * The read cursor into data, moved forward by colorTable, subBlocks and parse.
	 */
	private int pos;

	// the composed canvas of frame canvasFrame, and the canvas to go back to after a frame
	// disposed "to previous"
	private int[] canvas;
	private int[] saved;
	/**
	 * -1 means that no frame has been composed yet.
	 */
	private int canvasFrame = -1;

	public void read(File file) {
		try {
			// A missing or unreadable file leaves the loader empty, so getFrame gives null.
			read(new FileInputStream(file));
		} catch (IOException e) {
			close();
		}
	}

	public void setSource(InputStream in) {
		read(in);
	}

	/** Reads the whole stream and closes it. */
	public void read(InputStream in) {
		// Clearing first means a failed read never mixes in frames from an earlier GIF.
		close();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				bytes.write(buffer, 0, n);
			in.close();
			data = bytes.toByteArray();
			parse();
		} catch (IOException e) {
			Logger.log("BitmapLoader", e.toString());
		} catch (RuntimeException e) {
			// a missing stream or a cut-off file: the frames read so far stay
			Logger.log("BitmapLoader", e.toString());
		}
		// The raw bytes are dropped after parsing, whether or not it succeeded, and the frames
		// keep their own decoded pixels.
		data = null;
	}

	private int u16(int at) {
		// GIF numbers are little-endian: the bytes 0x80 0x02 give 0x0280, which is 640.
		return (data[at] & 0xff) | (data[at + 1] & 0xff) << 8;
	}

	private int[] colorTable(int size) {
		int[] table = new int[size];
		for (int i = 0; i < size; i++, pos += 3)
			table[i] = 0xff000000 | (data[pos] & 0xff) << 16 | (data[pos + 1] & 0xff) << 8 | (data[pos + 2] & 0xff);
		return table;
	}

	private byte[] subBlocks() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A sub-block chain is a length byte followed by that many bytes, repeated until a zero
		// length. pos ends just past the zero.
		for (int n; (n = data[pos++] & 0xff) != 0; pos += n)
			out.write(data, pos, n);
		return out.toByteArray();
	}

	private void parse() {
		// Anything shorter than the 13-byte header and screen descriptor, or not starting with
		// GIF, leaves no frames.
		if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F')
			return;
		width = u16(6);
		height = u16(8);
		int flags = data[10] & 0xff;
		pos = 13;
		// Bits 0-2 give the table size as 2 << n, so 0 gives 2 entries and 7 gives 256.
		int[] global = (flags & 0x80) != 0 ? colorTable(2 << (flags & 7)) : null;
		// These hold the values from the last graphic control extension. They apply to the next
		// image only and are then reset.
		int delay = 0, dispose = 0, transparent = -1;
		while (pos < data.length) {
			int block = data[pos++] & 0xff;
			if (block == 0x21) {
				int label = data[pos++] & 0xff;
				if (label == 0xf9) {
					// pos sits at the extension's block-size byte, so the packed field, the delay
					// and the transparent index are at +1, +2..+3 and +4. subBlocks below then
					// skips the whole extension, as it does for every other kind.
					int packed = data[pos + 1] & 0xff;
					dispose = packed >> 2 & 7;
					// The delay is in hundredths of a second, so 10 becomes 100 ms.
					delay = u16(pos + 2) * 10;
					transparent = (packed & 1) != 0 ? data[pos + 4] & 0xff : -1;
				}
				subBlocks();
			} else if (block == 0x2c) {
				Frame frame = new Frame();
				frame.x = u16(pos);
				frame.y = u16(pos + 2);
				frame.width = u16(pos + 4);
				frame.height = u16(pos + 6);
				// 0x80 marks a local colour table and 0x40 marks interlaced rows.
				int frameFlags = data[pos + 8] & 0xff;
				pos += 9;
				frame.colors = (frameFlags & 0x80) != 0 ? colorTable(2 << (frameFlags & 7)) : global;
				int minCodeSize = data[pos++] & 0xff;
				// The LZW data is all of the image's sub-blocks joined, and decompress returns
				// exactly width*height indices.
				frame.pixels = decompress(minCodeSize, subBlocks(), frame.width * frame.height);
				if ((frameFlags & 0x40) != 0)
					frame.pixels = deinterlace(frame.pixels, frame.width, frame.height);
				frame.delay = delay;
				frame.dispose = dispose;
				frame.transparent = transparent;
				frames.add(frame);
				delay = 0;
				dispose = 0;
				transparent = -1;
			} else {
				break; // the trailer
			}
		}
	}

	/**
	 * GIF LZW decoding. Codes are read least-significant bit first, starting one bit wider than
	 * minCodeSize. A table code is decoded by following prefix links back to a root while pushing
	 * suffixes onto stack, then popping them out in order. If the codes run out or the end code
	 * comes early, the rest of out stays zero.
	 */
	private static byte[] decompress(int minCodeSize, byte[] in, int count) {
		byte[] out = new byte[count];
		// With minCodeSize 2, the roots are 0-3, clear is 4, end is 5, the first new code is 6,
		// and codes start 3 bits wide.
		int clear = 1 << minCodeSize;
		int[] prefix = new int[4096];
		byte[] suffix = new byte[4096];
		// There is one slot beyond 4096 for the extra index pushed when a code is not yet in the
		// table.
		byte[] stack = new byte[4097];
		for (int i = 0; i < clear; i++)
			suffix[i] = (byte) i;
		int size = minCodeSize + 1, next = clear + 2, old = -1, first = 0;
		int bits = 0, buffer = 0, o = 0;
		for (int i = 0; o < count;) {
			while (bits < size && i < in.length) {
				// Each byte goes above the bits still held, so the next code is always in the low
				// bits.
				buffer |= (in[i++] & 0xff) << bits;
				bits += 8;
			}
			if (bits < size)
				break;
			int code = buffer & ((1 << size) - 1);
			buffer >>>= size;
			bits -= size;
			if (code == clear) {
				size = minCodeSize + 1;
				next = clear + 2;
				// An old of -1 means the next code is a root, written out as it is with no table
				// entry added.
				old = -1;
				continue;
			}
			if (code == clear + 1)
				break;
			if (old == -1) {
				out[o++] = suffix[code];
				old = first = code;
				continue;
			}
			int in0 = code, sp = 0;
			if (code >= next) { // the code being defined: the previous string plus its first index
				stack[sp++] = (byte) first;
				code = old;
			}
			while (code >= clear) {
				stack[sp++] = suffix[code];
				code = prefix[code];
			}
			// first is the first index of the string just decoded, and the new entry below is the
			// previous string followed by it.
			first = suffix[code] & 0xff;
			stack[sp++] = (byte) first;
			if (next < 4096) {
				prefix[next] = old;
				suffix[next] = (byte) first;
				// The width grows when the next code would not fit, e.g. from 3 to 4 bits once
				// next reaches 8. It stops at 12 bits, and past 4096 entries nothing more is
				// added.
				if (++next == 1 << size && size < 12)
					size++;
			}
			old = in0;
			// The stack holds the string reversed, so popping writes it in order. Output beyond
			// count is dropped.
			while (sp > 0 && o < count)
				out[o++] = stack[--sp];
		}
		return out;
	}

	/**
	 * Interlaced images store their rows in four passes: every 8th row from 0, every 8th from 4,
	 * every 4th from 2, then every 2nd from 1. row counts the stored rows and y is where each one
	 * belongs, so 8 rows arrive as 0,4,2,6,1,3,5,7.
	 */
	private static byte[] deinterlace(byte[] pixels, int width, int height) {
		byte[] out = new byte[pixels.length];
		int row = 0;
		int[][] passes = { { 0, 8 }, { 4, 8 }, { 2, 4 }, { 1, 2 } };
		for (int[] pass : passes)
			for (int y = pass[0]; y < height; y += pass[1])
				System.arraycopy(pixels, width * row++, out, width * y, width);
		return out;
	}

	public int getFrameCount() {
		return frames.size();
	}

	/** Milliseconds. */
	public int getDelay(int n) {
		return frames.get(n).delay;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Frame n (modulo the frame count) as a new bitmap, or null when nothing was decoded. */
	public Bitmap getFrame(int n) {
		if (frames.isEmpty())
			return null;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// setPixels copies the canvas into the new bitmap, so later composing does not change
		// bitmaps already returned.
		bitmap.setPixels(compose(n % frames.size()), 0, width, 0, 0, width, height);
		return bitmap;
	}

	private int[] compose(int n) {
		// Going back to an earlier frame restarts from a blank canvas, because disposal cannot be
		// undone. Asking for the same frame, or a later one, reuses the canvas.
		if (canvas == null || n < canvasFrame) {
			canvas = new int[width * height];
			saved = null;
			canvasFrame = -1;
		}
		// After frame 2 has been composed, asking for frame 4 paints only frames 3 and 4.
		for (int i = canvasFrame + 1; i <= n; i++) {
			if (i > 0) {
				Frame last = frames.get(i - 1);
				// The previous frame's disposal happens before this one draws. Method 2 clears its
				// rectangle to transparent, and method 3 restores the canvas saved before it was
				// drawn.
				if (last.dispose == 2)
					paint(last, true);
				else if (last.dispose == 3 && saved != null)
					canvas = saved;
			}
			Frame frame = frames.get(i);
			// The copy is taken before painting, so it is the canvas this frame was drawn onto.
			saved = frame.dispose == 3 ? canvas.clone() : null;
			paint(frame, false);
		}
		canvasFrame = n;
		return canvas;
	}

	/** Draws the frame's opaque pixels, or clears its rectangle. */
	private void paint(Frame frame, boolean clear) {
		// Clipping to the canvas means any part of a frame outside the logical screen is not
		// drawn.
		int right = Math.min(frame.x + frame.width, width);
		int bottom = Math.min(frame.y + frame.height, height);
		for (int y = frame.y; y < bottom; y++) {
			if (clear) {
				Arrays.fill(canvas, y * width + frame.x, y * width + Math.max(right, frame.x), 0);
				continue;
			}
			// p walks the frame's own rows, which are frame.width long even where the canvas clips
			// them.
			for (int x = frame.x, p = (y - frame.y) * frame.width; x < right; x++, p++) {
				int index = frame.pixels[p] & 0xff;
				// Skipping the transparent index lets the canvas underneath show through. An index
				// past the table, or a missing table, is skipped as well.
				if (index != frame.transparent && frame.colors != null && index < frame.colors.length)
					canvas[y * width + x] = frame.colors[index];
			}
		}
	}

	public void close() {
		// width and height are not reset here, and they keep their last values until the next GIF
		// is parsed.
		frames.clear();
		canvas = null;
		saved = null;
		canvasFrame = -1;
	}
}
