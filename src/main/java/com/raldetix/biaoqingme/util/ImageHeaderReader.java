/*
 * Splits an APNG into frames that PNGJ can decode. The constructor reads the whole stream, lets
 * PNGJ parse the image header, and then walks the chunks itself. For each frame it keeps the fcTL
 * and the concatenated IDAT or fdAT data. seekFrame picks a frame; getFrameData then builds a
 * small PNG from the shared IHDR, the palette chunks and that frame's data, and caches a reader
 * over it until the next seek.
 */
package com.raldetix.biaoqingme.util;

import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.PngReaderByte;
import ar.com.hjg.pngj.chunks.ChunksList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Reads the frames of an APNG. PNGJ reads the image header and chunks; each frame's fcTL and
 * its IDAT or fdAT data are collected here and handed to PNGJ as a PNG of the frame's size, whose
 * rows getFrameData() then gives one by one.
 */
public class ImageHeaderReader {

	/** The fcTL of one frame: its rectangle, dispose op (1 background, 2 previous) and blend op. */
	public static class FrameControl {
		public final int width, height, xOff, yOff;
		public final byte disposeOp, blendOp;

		/**
		 * at is the start of the fcTL data. Bytes 0 to 3 hold the sequence number and 20 to 23 the
		 * delay, which are not kept here.
		 */
		FrameControl(byte[] png, int at) {
			width = readInt(png, at + 4);
			height = readInt(png, at + 8);
			xOff = readInt(png, at + 12);
			yOff = readInt(png, at + 16);
			disposeOp = png[at + 24];
			blendOp = png[at + 25];
		}
	}

	private static final byte[] SIGNATURE = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' };

	/**
	 * This is the whole image's header as PNGJ read it; a frame's own size comes from its
	 * FrameControl.
	 */
	public ImageInfo header;
	private ChunksList chunks;
	private boolean valid;

	/**
	 * These are the 13 data bytes of IHDR. Every frame reuses them with only the width and height
	 * replaced.
	 */
	private byte[] imageHeader;
	// PLTE and tRNS as they stand in the file, repeated in every frame
	private final ByteArrayOutputStream paletteChunks = new ByteArrayOutputStream();
	private final List<FrameControl> frames = new ArrayList<FrameControl>();
	private final List<ByteArrayOutputStream> frameData = new ArrayList<ByteArrayOutputStream>();
	private int current;
	/**
	 * The frame reader is built lazily for frame current; seekFrame closes it and drops it.
	 */
	private PngReaderByte frameReader;

	/** Never throws: data that is not an APNG leaves the reader invalid. */
	public ImageHeaderReader(InputStream in) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// The loop reads until read returns -1 at the end of the stream, and buffers the whole
			// file.
			for (int n; (n = in.read(buffer)) > 0;)
				bytes.write(buffer, 0, n);
			byte[] png = bytes.toByteArray();

			PngReaderByte reader = new PngReaderByte(new ByteArrayInputStream(png));
			header = reader.imgInfo;
			chunks = reader.getChunksList();
			reader.close();

			int animationFrames = 0;
			// Each chunk is a 4-byte length, a 4-byte type, the data and a 4-byte CRC. The CRCs
			// are not checked.
			for (int pos = SIGNATURE.length; pos + 8 <= png.length;) {
				int length = readInt(png, pos);
				// ISO-8859-1 maps each byte to exactly one char, so the type compares as written.
				String type = new String(png, pos + 4, 4, StandardCharsets.ISO_8859_1);
				int at = pos + 8;
				if (type.equals("IHDR")) {
					imageHeader = Arrays.copyOfRange(png, at, at + length);
				} else if (type.equals("PLTE") || type.equals("tRNS")) {
					// The whole chunk is copied, with its length, type and CRC, so it can be
					// written again unchanged into every frame.
					paletteChunks.write(png, pos, length + 12);
				} else if (type.equals("acTL")) {
					// The first acTL field is the number of frames.
					animationFrames = readInt(png, at);
				} else if (type.equals("fcTL")) {
					// Every fcTL starts a new frame, and the data chunks after it are added to
					// that frame.
					frames.add(new FrameControl(png, at));
					frameData.add(new ByteArrayOutputStream());
				} else if (type.equals("IDAT") && !frames.isEmpty()) {
					// the default image is frame 0 only when an fcTL stands before it
					frameData.get(0).write(png, at, length);
				} else if (type.equals("fdAT") && !frames.isEmpty()) {
					// fdAT data starts with a 4-byte sequence number, which is skipped; the rest
					// goes to the frame of the latest fcTL.
					frameData.get(frames.size() - 1).write(png, at + 4, length - 4);
				}
				// Skips the data and the 4-byte CRC to reach the next chunk header.
				pos = at + length + 4;
			}
			// Both an acTL with a non-zero count and at least one fcTL are needed.
			valid = animationFrames > 0 && !frames.isEmpty();
		} catch (IOException e) {
			Logger.log("ImageHeaderReader", e.toString());
		} catch (RuntimeException e) {
			// Truncated data can throw index errors here; these are logged like I/O errors, and
			// valid stays false.
			Logger.log("ImageHeaderReader", e.toString());
		}
	}

	static int readInt(byte[] b, int at) {
		// Reads big-endian: bytes 0, 0, 1, 0 give 256.
		return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | (b[at + 3] & 0xff);
	}

	/** True for an APNG with at least one frame. */
	public boolean isValid() {
		return valid;
	}

	public ChunksList getChunks() {
		return chunks;
	}

	public int getFrameCount() {
		return frames.size();
	}

	/**
	 * The index is not checked here. A value out of range throws later in readFrame or
	 * getFrameData.
	 */
	public void seekFrame(int frame) {
		current = frame;
		if (frameReader != null)
			frameReader.close();
		frameReader = null;
	}

	public FrameControl readFrame() {
		return frames.get(current);
	}

	/** The current frame as a PNG reader: each readRowByte() gives its next unfiltered row. */
	public PngReaderByte getFrameData() {
		if (frameReader == null) {
			FrameControl frame = frames.get(current);
			// A clone, so that imageHeader keeps the file's values for the other frames. Bit
			// depth, colour type and interlace carry over unchanged.
			byte[] frameHeader = imageHeader.clone();
			writeInt(frameHeader, 0, frame.width);
			writeInt(frameHeader, 4, frame.height);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(SIGNATURE, 0, SIGNATURE.length);
			writeChunk(png, "IHDR", frameHeader);
			byte[] palette = paletteChunks.toByteArray();
			// PNG requires PLTE and tRNS between IHDR and the image data.
			png.write(palette, 0, palette.length);
			// All of the frame's data goes into one IDAT, which PNG readers accept like several.
			writeChunk(png, "IDAT", frameData.get(current).toByteArray());
			writeChunk(png, "IEND", new byte[0]);
			frameReader = new PngReaderByte(new ByteArrayInputStream(png.toByteArray()));
		}
		return frameReader;
	}

	private static void writeInt(byte[] b, int at, int value) {
		for (int i = 0; i < 4; i++)
			b[at + i] = (byte) (value >>> (24 - 8 * i));
	}

	private static void writeChunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] chunk = new byte[data.length + 12];
		writeInt(chunk, 0, data.length);
		System.arraycopy(type.getBytes(StandardCharsets.ISO_8859_1), 0, chunk, 4, 4);
		System.arraycopy(data, 0, chunk, 8, data.length);
		CRC32 crc = new CRC32();
		// The CRC covers the type and data but not the length, as PNG requires.
		crc.update(chunk, 4, data.length + 4);
		// getValue lies between 0 and 2³² − 1; the int cast keeps the same 32 bits.
		writeInt(chunk, data.length + 8, (int) crc.getValue());
		out.write(chunk, 0, chunk.length);
	}
}
