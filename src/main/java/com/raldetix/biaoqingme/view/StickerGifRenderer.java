/*
 * Composites a face sticker from layered images in two forms: a six-frame 225×225 GIF built by
 * run(), and a single 640×640 PNG built by a RenderTask from the template's best frame. setup()
 * must run first, because it supplies the handler, the tint paints and the face layer list that
 * both paths read. Each image is stacked back to front: template back, hair back, template body,
 * face/feature/beard, eyes, eyebrows, hair front/nose/mouth/glasses, then template front and word.
 * Progress and completion reach the handler as Messages carrying a TaskInfo keyed by resourceName,
 * and outputs are files in the "MShow" app directory named by qualifyName.
 */
package com.raldetix.biaoqingme.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.FaceLabelLists;
import com.raldetix.biaoqingme.data.AssetLocator;
import com.raldetix.biaoqingme.data.Emoticon;
import com.raldetix.biaoqingme.data.FaceList;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.gif.GifEncoder;
import com.raldetix.biaoqingme.gif.GifTaskManager.TaskInfo;
import com.raldetix.biaoqingme.util.BitmapLoader;
import com.raldetix.biaoqingme.util.BitmapUtils;
import com.raldetix.biaoqingme.util.DisplayUtils;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.util.ImageFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StickerGifRenderer implements FaceLabelLists, Runnable {
	/**
	 * Created fresh at the start of each run(). finishGif() uses whichever encoder the latest
	 * run() made.
	 */
	private GifEncoder gifEncoder;
	private Emoticon template;
	/**
	 * Source of the three tint colours and, through Application.getFaceList, of the layer list.
	 */
	private FaceSettings emojiInfo;
	/**
	 * Face parts by slot. Any slot may be null, and a null slot is skipped in every stack.
	 */
	private FaceList layers;

	/**
	 * Tint paints built in setup(). paintBase (hair colour) tints the colour images of hair back,
	 * nose and mouth; paintFirst (skin colour) and paintSecond (skin shadow) tint the face's
	 * colour and shadow images.
	 */
	private Paint paintBase;
	private Paint paintFirst;
	private Paint paintSecond;

	private Handler handler;

	private StickerGifRenderer self = this;
	/**
	 * Prefix of every output file name and the key carried in each TaskInfo sent to the handler.
	 */
	public String resourceName;

	/**
	 * Must be called before run() or a RenderTask runs, since both read every field set here.
	 */
	public void setup(String resource, FaceSettings emojiInfo,
			Emoticon template, Handler handler) {
		resourceName = resource;
		this.emojiInfo = emojiInfo;
		this.template = template;
		this.handler = handler;
		paintBase = DisplayUtils.createPaint(this.emojiInfo.hairColor);
		paintFirst = DisplayUtils.createPaint(this.emojiInfo.skinColor);
		paintSecond = DisplayUtils.createPaint(this.emojiInfo.skinShadow);
		layers = Application.getFaceList(this.emojiInfo);
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

		// The .fin marker is created only after the encoder has been finished, so its presence
		// marks the .gif beside it as already built.
		doneMarker = FileUtils.getAppFile("MShow", qualifyName("fin"));
		gifFile = FileUtils.getAppFile("MShow", qualifyName("gif"));

		gifEncoder = new GifEncoder();
		gifEncoder.setSampleInterval(20);

		// A marker with its GIF skips all rendering and goes straight to finishGif(), which
		// reports the existing file. A marker without its GIF is deleted so the GIF is rebuilt.
		if (doneMarker.exists()) {
			if (gifFile.exists()) {
				finishGif();
				return;
			}
			doneMarker.delete();
		}

		try {
			gifOutput = new FileOutputStream(gifFile);
			// The canvas size matches the 225×225 frame bitmaps built by renderFrame.
			gifEncoder.start(gifOutput, 225, 225);

			// Frames 0 to 5 are read from template.frames, which therefore needs at least six
			// entries. The last iteration also finishes the file.
			for (int nFrameCur = 0; nFrameCur < 6; ++nFrameCur) {
				renderFrame(nFrameCur);
				if (nFrameCur == 5) {
					finishGif();
				}
			}

		} catch (FileNotFoundException e) {
			// Only the stack trace is printed here, so no frame is rendered and the handler
			// receives no completion message.
			e.printStackTrace();
		}
	}

	/**
	 * Builds only the PNG, on whatever thread runs it. It reads the same fields as run(), so
	 * setup() must come first.
	 */
	public class RenderTask implements Runnable {
		private RenderTask() {
		}

		@Override
		public void run() {
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			renderPng();
		}
	}

	/**
	 * The only way to obtain a RenderTask, since its constructor is private.
	 */
	public RenderTask createRenderTask() {
		return new RenderTask();
	}

	// ////////////////////////////////////////////////////////////////////////
	// MESSAGE SENDING ROUTINES
	// ////////////////////////////////////////////////////////////////////////

	private void sendGifMessage(File gifFile) {
		// Completion message. Its what stays 0, so the receiver must tell it apart from a
		// progress-0 message by the finished TaskInfo under "msg_bundle".
		Message msg = Message.obtain();
		Bundle data = new Bundle();
		TaskInfo info = new TaskInfo(resourceName);
		info.finished = true;
		info.outputFile = gifFile;
		data.putSerializable("msg_bundle", info);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	private void sendProgress(int progress) {
		Message msg = Message.obtain();
		// what carries the frame index: 0 to 5 for the GIF. renderPng sends only 0. The unfinished
		// TaskInfo names the renderer.
		msg.what = progress;
		Bundle data = new Bundle();
		data.putSerializable("msg_bundle", new TaskInfo(resourceName));
		msg.setData(data);
		handler.sendMessage(msg);
	}

	// ////////////////////////////////////////////////////////////////////////
	// GIF ROUTINES
	// ////////////////////////////////////////////////////////////////////////

	private File doneMarker;
	private File gifFile;
	FileOutputStream gifOutput;

	/**
	 * Writes the GIF trailer, creates the .fin marker, closes the stream and then reports
	 * completion. An IOException from the marker or the close is printed, and the message is still
	 * sent.
	 */
	private void finishGif() {

		gifEncoder.finish();
		try {
			doneMarker.createNewFile();
			if (gifOutput != null) {
				gifOutput.close();
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
		sendGifMessage(gifFile);
	}

	private void renderPng() {
		// No completion message follows the save, unlike the GIF path.
		sendProgress(0);

		// Takes its pose from the template's best frame. The offsets are in 225px frame units,
		// which drawScaledBitmap scales onto the 640px canvas.
		Emoticon.Frame frame = template.frames.get(template.best);
		int offsetX = frame.offsetX;
		int offsetY = frame.offsetY;
		int angle = frame.rotation;
		Emoticon.EyeState eyes = frame.eyes;

		Bitmap png = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(png);

		// back bitmap
		drawRotatedBitmap(template.loadBest("back"), c, 0, 0, 0.f, new Point(),
				plainPaint);

		// hair back
		if (layers.hairBack != null) {
			// The tinted colour image goes first, then the untinted face image is drawn over it.
			drawScaledBitmap(
					decodeLayer(layers.hairBack.openFaceColorStream()), c,
					offsetX, offsetY, angle, layers.hairBack.anchor,
					paintBase);
			drawScaledBitmap(
					decodeLayer(layers.hairBack.openFaceStream()), c,
					offsetX, offsetY, angle, layers.hairBack.anchor,
					plainPaint);
		}

		drawRotatedBitmap(template.loadBest("body"), c, 0, 0, 0.f, new Point(),
				plainPaint);

		// The back stack is drawn on its own 640×640 bitmap and then composited at the origin.
		c.drawBitmap(drawStaticBackLayers(offsetX, offsetY, angle), 0.f, 0.f,
				plainPaint);

		// An eye or eyebrow index of 0 means the frame shows none. The null paint makes
		// drawScaledBitmap use a fresh Paint.
		if (layers.eye != null && eyes.eye != 0) {
			drawScaledBitmap(
					template.loadLayer(layers.eye.face, eyes.eye,
							layers.eye.theme), c, offsetX, offsetY, angle,
					layers.eye.anchor, null);
		}
		if (layers.eyebrow != null && eyes.eyebrow != 0) {
			drawScaledBitmap(
					template.loadLayer(layers.eyebrow.face, eyes.eyebrow,
							layers.eyebrow.theme), c, offsetX, offsetY,
					angle, layers.eyebrow.anchor, null);
		}

		c.drawBitmap(drawStaticOverlay(offsetX, offsetY, angle), 0.f, 0.f,
				plainPaint);
		drawRotatedBitmap(template.loadBest("front"), c, 0, 0, 0.f,
				new Point(), plainPaint);
		drawRotatedBitmap(template.loadBest("word"), c, 0, 0, 0.f,
				new Point(), plainPaint);

		// Saved as resourceName.png. Unlike the GIF frames, the PNG gets no watermark.
		ImageFileUtils.savePng(FileUtils.getAppFile("MShow", qualifyName("png")), png);
	}

	private void renderFrame(int frameNumber) {
		sendProgress(frameNumber);
		Emoticon.Frame frame = template.frames.get(frameNumber);
		int offsetX = frame.offsetX;
		int offsetY = frame.offsetY;
		int angle = frame.rotation;
		Emoticon.EyeState eyes = frame.eyes;

		Bitmap image;
		Canvas gif = new Canvas(
				image = Bitmap.createBitmap(225, 225, Bitmap.Config.ARGB_8888));

		// back bitmap
		drawBitmapLayer(template.loadFrame("back", frameNumber), gif, 0, 0,  0.f, new Point(), null);

		// hair back
		if (layers.hairBack != null) {
			// Hair back goes through drawLayer, so it may be a PNG, a GIF or an APNG that changes
			// with frameNumber. The tinted image is drawn first, then the untinted one.
			drawLayer(gif,
                    layers.hairBack.faceColor,
                    layers.hairBack.openFaceColorStream(),
                    frameNumber, offsetX, offsetY, angle, layers.hairBack.anchor,
                    paintBase);

            drawLayer(gif,
                    layers.hairBack.face,
                    layers.hairBack.openFaceStream(),
                    frameNumber, offsetX, offsetY, angle, layers.hairBack.anchor,
                    null);
		}
		drawBitmapLayer(template.loadFrame("body", frameNumber), gif, 0, 0,  0.f, new Point(), plainPaint);
		// frameBitmap and overlayBitmap are both layerBuffer. Each is drawn onto the frame at
		// once, because the next stack call erases the buffer.
		frameBitmap = drawFrameBackLayers(offsetX, offsetY, angle);
		gif.drawBitmap(frameBitmap, 0.f, 0.f, plainPaint);

		if (layers.eye != null && eyes.eye != 0) {
			drawBitmapLayer(
					template.loadLayer(layers.eye.face, eyes.eye,
							layers.eye.theme), gif, offsetX, offsetY, angle,
					layers.eye.anchor, plainPaint);
		}
		if (layers.eyebrow != null && eyes.eyebrow != 0) {
			drawBitmapLayer(
					template.loadLayer(layers.eyebrow.face,
							eyes.eyebrow, layers.eyebrow.theme), gif, offsetX,
					offsetY, angle, layers.eyebrow.anchor, plainPaint);
		}

		overlayBitmap = drawFrameOverlay(offsetX, offsetY, angle);
		gif.drawBitmap(overlayBitmap, 0.f, 0.f, plainPaint);

		drawBitmapLayer(template.loadFrame("front", frameNumber), gif, 0, 0, 0.f, new Point(),
                null);
		drawBitmapLayer(template.loadFrame("word", frameNumber), gif, 0, 0, 0.f, new Point(),
                null);

		// The watermark is drawn last, after the word layer and before the frame is handed to the
		// encoder.
		BitmapUtils.drawWatermark(Application.getInstance(), gif);

		gifEncoder.addFrame(image);
	}

	/**
	 * Example: resourceName "cat" with baseName "gif" gives "cat.gif".
	 */
	public String qualifyName(String baseName) {
		return resourceName + "." + baseName;
	}

	// ////////////////////////////////////////////////////////////////////////
	// LAYER STACKS
	// ////////////////////////////////////////////////////////////////////////

	private Bitmap frameBitmap ;
	private Bitmap overlayBitmap ;
	// shared 225x225 buffer reused by the per-frame layer stacks
	Bitmap layerBuffer;

	/**
	 * Allocates a new 640×640 bitmap on each call. The face is drawn tint first: skin colour, then
	 * skin shadow, then the plain face image, followed by feature and beard.
	 */
	private Bitmap drawStaticBackLayers(int offsetX, int offsetY, int angle) {
		Bitmap frame = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(frame);

		if (layers.face != null) {
			drawScaledBitmap(
					decodeLayer(layers.face.openFaceColorStream()), c,
					offsetX, offsetY, angle, layers.face.anchor, paintFirst);
			drawScaledBitmap(
					decodeLayer(layers.face.openFaceShadowStream()), c,
					offsetX, offsetY, angle, layers.face.anchor, paintSecond);
			drawScaledBitmap(
					decodeLayer(layers.face.openFaceStream()), c,
					offsetX, offsetY, angle, layers.face.anchor, plainPaint);
		}
		if (layers.feature != null) {
			drawScaledBitmap(
					decodeLayer(layers.feature.openFaceStream()), c,
					offsetX, offsetY, angle, layers.feature.anchor, plainPaint);
		}
		if (layers.beard != null) {
			drawScaledBitmap(decodeLayer(layers.beard
                    .openFaceStream()), c, offsetX, offsetY, angle, layers.beard.anchor,
                    plainPaint);
		}

		return frame;
	}

	private Bitmap drawFrameBackLayers(int offsetX, int offsetY, int angle) {
        // Lazily creates the shared buffer and clears it. The returned bitmap is the buffer
        // itself, so drawFrameOverlay erases its contents.
        if (null == layerBuffer) {
            layerBuffer = Bitmap.createBitmap(
                    225, 225, Bitmap.Config.ARGB_8888);
        }
        layerBuffer.eraseColor(Color.TRANSPARENT);
		Canvas c = new Canvas(layerBuffer);

		if (layers.face != null) {
			drawPngLayer(c, layers.face.faceColor,
					layers.face.openFaceColorStream(), offsetX, offsetY, angle,
					layers.face.anchor, paintFirst);
			drawPngLayer(c, layers.face.faceShadow,
					layers.face.openFaceShadowStream(), offsetX, offsetY, angle,
					layers.face.anchor, paintSecond);
			drawPngLayer(c, layers.face.face,
					layers.face.openFaceStream(), offsetX, offsetY, angle,
					layers.face.anchor, null);
		}
		if (layers.feature != null) {
			drawPngLayer(c, layers.feature.face,
					layers.feature.openFaceStream(), offsetX, offsetY, angle,
					layers.feature.anchor, plainPaint);
		}
		if (layers.beard != null) {
			drawPngLayer(c, layers.beard.face,
					layers.beard.openFaceStream(), offsetX, offsetY, angle,
					layers.beard.anchor, null);
		}

		return layerBuffer;
	}

	/**
	 * Allocates a new 640×640 bitmap per call. Nose and mouth draw their hair-tinted colour image
	 * before the plain one.
	 */
	private Bitmap drawStaticOverlay(int offsetX, int offsetY, int angle) {
		Bitmap face = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(face);

		if (layers.hairFront != null) {
			drawScaledBitmap(decodeLayer(layers.hairFront
                    .openFaceStream()), c, offsetX, offsetY, angle,
					layers.hairFront.anchor, plainPaint);
		}
		if (layers.nose != null) {
			drawScaledBitmap(decodeLayer(layers.nose
                    .openFaceColorStream()), c, offsetX, offsetY, angle,
					layers.nose.anchor, paintBase);
			drawScaledBitmap(decodeLayer(layers.nose.openFaceStream()),
					c, offsetX, offsetY, angle,
					layers.nose.anchor, plainPaint);
		}
		if (layers.mouth != null) {
			drawScaledBitmap(decodeLayer(layers.mouth
                    .openFaceColorStream()), c, offsetX, offsetY, angle,
                    layers.mouth.anchor, paintBase);
			drawScaledBitmap(decodeLayer(layers.mouth
                    .openFaceStream()), c, offsetX, offsetY, angle,
                    layers.mouth.anchor, plainPaint);
		}
		if (layers.glasses != null) {
			drawScaledBitmap(
					decodeLayer(layers.glasses.openFaceStream()), c,
					offsetX, offsetY, angle, layers.glasses.anchor,
					plainPaint);
		}
		return face;
	}

	/**
	 * Shares the buffer with drawFrameBackLayers, so the back stack must already be on the frame
	 * before this call clears it.
	 */
	private Bitmap drawFrameOverlay(int offsetX, int offsetY, int angle) {
        if (null == layerBuffer) {
            layerBuffer = Bitmap.createBitmap(
                    225, 225, Bitmap.Config.ARGB_8888);
        }
        layerBuffer.eraseColor(Color.TRANSPARENT);
		Canvas c = new Canvas(layerBuffer);

		if (layers.hairFront != null) {
			drawPngLayer(c, layers.hairFront.face,
					layers.hairFront.openFaceStream(), offsetX, offsetY, angle,
					layers.hairFront.anchor, null);
		}
		if (layers.nose != null) {
			drawPngLayer(c, layers.nose.faceColor,
					layers.nose.openFaceColorStream(), offsetX, offsetY, angle,
					layers.nose.anchor, paintBase);
			drawPngLayer(c, layers.nose.face,
					layers.nose.openFaceStream(), offsetX, offsetY, angle,
					layers.nose.anchor, plainPaint);
		}
		if (layers.mouth != null) {
			drawPngLayer(c, layers.mouth.faceColor,
					layers.mouth.openFaceColorStream(), offsetX, offsetY, angle,
					layers.mouth.anchor, paintBase);
			drawPngLayer(c, layers.mouth.face,
					layers.mouth.openFaceStream(), offsetX, offsetY, angle,
					layers.mouth.anchor, null);
		}
		if (layers.glasses != null) {
			drawPngLayer(c, layers.glasses.face,
					layers.glasses.openFaceStream(), offsetX, offsetY, angle,
					layers.glasses.anchor, null);
		}
		return layerBuffer;
	}

	/**
	 * Picks a decoder by file name. A .png, or a name matching AssetLocator.seqSuffixPattern, is
	 * drawn as a still; .gif and .apng draw frame frameIndex. A null or other name draws nothing.
	 */
	void drawLayer(Canvas c, String filename, InputStream input, int frameIndex, int dx, int dy,
			float angle, Point anchor, Paint paint) {

		if (filename != null && (filename.endsWith(".png")
                || AssetLocator.seqSuffixPattern.matcher(filename).find())) {
			drawPngLayer(c, filename, input, dx, dy, angle, anchor, paint);
		} else if (filename != null && filename.endsWith(".gif")) {
			drawGifLayer(c, filename, input, frameIndex, dx, dy, angle, anchor, paint);
		} else if (filename != null && filename.endsWith(".apng")) {
            drawApngLayer(c, input, frameIndex, dx, dy, angle, anchor, paint);
        }
	}

	/**
	 * The isRecycled check makes a second call harmless, which matters in drawApngLayer, where
	 * drawBitmapLayer has already recycled the layer.
	 */
	void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
	/**
	 * Decodes a layer's stream and closes it. A null stream gives null.
	 */
	Bitmap decodeLayer(InputStream input) {
		Bitmap layer = BitmapFactory.decodeStream(input);
		closeLayer(input);
		return layer;
	}

	/**
	 * A failure to close is only printed.
	 */
	void closeLayer(InputStream input) {
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * A stream that decodes to null is skipped without drawing.
	 */
	void drawPngLayer(Canvas c, String filename, InputStream pngInput, int dx, int dy,
                      float angle, Point anchor, Paint paint) {
		Bitmap layer = decodeLayer(pngInput);
		if(null != layer) {
            drawBitmapLayer(layer, c, dx, dy, angle, anchor, paint);
        }
	}

	void drawGifLayer(Canvas c, String filename, InputStream gifInput,
					  int frameIndex, int dx, int dy, float angle, Point anchor, Paint paint) {
		// Repeats drawLayer's extension check so that direct calls are guarded too.
		if (filename == null || !filename.endsWith(".gif"))
            return;
		BitmapLoader gifLoader = new BitmapLoader();
		gifLoader.setSource(gifInput);

		Bitmap layer = gifLoader.getFrame(frameIndex);
		drawBitmapLayer(layer, c, dx, dy, angle, anchor, paint);

		gifLoader.close();
	}

    void drawApngLayer(Canvas c, InputStream apngInput,
                       int frameIndex, int dx, int dy, float angle, Point anchor, Paint paint) {
        Bitmap layer = BitmapUtils.decodeImage(apngInput, frameIndex);
        closeLayer(apngInput);
        drawBitmapLayer(layer, c, dx, dy, angle, anchor, paint);
        recycleBitmap(layer);
    }
	// ////////////////////////////////////////////////////////////////////////
	// GRAPHIC HELPERS
	// ////////////////////////////////////////////////////////////////////////

	private void drawBitmapLayer(Bitmap bitmap, Canvas c, int dx, int dy,
                                 float angle, Point anchor, Paint paint) {
		// Picks a scale from the layer's width: over 450 gives quarter size plus a shift of 5 left
		// and 10 up, 300 to 450 gives half, and below 300 gives full size. Example: a 600px-wide
		// layer with dx=100 and anchor.x=40 is drawn 150px wide with its left edge at 55. Rotation
		// is then about (dx, dy). The bitmap is recycled after drawing, so callers must not use it
		// again.
		if (bitmap != null) {
			int left = dx - anchor.x;
			int top = dy - anchor.y;

			Matrix matrix = new Matrix();
			if (bitmap.getWidth() > 450) {
				matrix.postScale(0.25f, 0.25f);
				left = left - 5;
				top = top - 10;
				matrix.postTranslate(left, top);
			} else if (bitmap.getWidth() >= 300) {
				matrix.postScale(0.5f, 0.5f);
				matrix.postTranslate(left, top);
			} else {
				matrix.postTranslate(left, top);
			}

			matrix.postRotate(angle, dx, dy);

			if (paint == null) {
				paint = new Paint();
			}
			// This sets filtering on the passed paint itself, so shared paints such as plainPaint
			// or the tint paints keep it afterwards.
			paint.setFilterBitmap(true);
			c.drawBitmap(bitmap, matrix, paint);

			recycleBitmap(bitmap);
		}
	}

	private void drawRotatedBitmap(Bitmap b, Canvas c, int dx, int dy,
			float angle, Point anchor, Paint p) {
		// With the zero offsets, zero angle and empty anchor that every caller here passes, this
		// draws the bitmap unscaled at the canvas origin and then recycles it.
		if (b != null) {
			dx -= anchor.x;
			dy -= anchor.y;

			Matrix m = new Matrix();
			m.postRotate(angle, dx + anchor.x, dy + anchor.y);

			if (p == null) {
				p = new Paint();
			}
			p.setFilterBitmap(true);
			c.drawBitmap(b, m, p);

			recycleBitmap(b);
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// GRAPHIC HELPERS
	// ////////////////////////////////////////////////////////////////////////

	private void drawScaledBitmap(Bitmap b, Canvas c, int dx, int dy,
			float angle, Point anchor, Paint p) {
		// Always applies the 0.71 scale, about 0.25 × 640/225. That is the quarter scale
		// drawBitmapLayer gives wide layers, carried onto the 640 canvas along with the same
		// −5/−10 shift. Example: dx=100 and anchor.x=40 give left=55, an x offset of 2.844×55 ≈
		// 156.4, and a rotation pivot x of about 284.4.
		if (b != null) {
			int left = dx - anchor.x - 5;
			int top = dy - anchor.y - 10;

			// map 225px frame coordinates onto the 640px canvas
			Matrix m = new Matrix();
			m.postScale(0.71f, 0.71f);
			m.postTranslate(640 / 225f * left, 640 / 225f * top);
			m.postRotate(angle, 640 / 225f * dx, 640 / 225f * dy);

			if (p == null) {
				p = new Paint();
			}
			p.setFilterBitmap(true);
			c.drawBitmap(b, m, p);

			recycleBitmap(b);
		}
	}

	/**
	 * Default untinted paint. The drawing helpers turn on bitmap filtering on it.
	 */
	private Paint plainPaint = new Paint();
}
