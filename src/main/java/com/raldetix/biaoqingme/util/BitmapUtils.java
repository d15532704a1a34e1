/*
 * Bitmap helpers: stamping a lazily loaded watermark asset onto a canvas, flattening an image onto
 * a white background, and decoding one frame from a stream by choosing a pixel decoder from the
 * parsed header. The watermark bitmap is cached in a static field after its first successful load
 * and shared by all later calls.
 */
package com.raldetix.biaoqingme.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.decode.GrayPixelDecoder;
import com.raldetix.biaoqingme.decode.PalettePixelDecoder;
import com.raldetix.biaoqingme.decode.RgbaPixelDecoder;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils
{

    /**
     * Loaded under the class lock and then reused; if decoding yields null the field stays null
     * and loading is tried again on the next call.
     */
    private static Bitmap watermarkBitmap = null;

    public static void drawWatermark(Context context, Canvas canvas)
    {
        try {
            synchronized(BitmapUtils.class)
            {
                if(watermarkBitmap == null)
                {
                    AssetManager assetManager = context.getAssets();
                    String assetName = context.getResources().getString(R.string.watermark);
                    InputStream in = assetManager.open(assetName);
                    watermarkBitmap = BitmapFactory.decodeStream(in);
                    in.close();
                }
            }
            // The array supplies x then y and must hold at least two values.
            int[] position = context.getResources().getIntArray(R.array.watermark_position);
            int x = position[0];
            int y = position[1];
            // the position is given for a 640x640 canvas
            if(canvas.getWidth() == 640 && canvas.getHeight() == 640){
                canvas.drawBitmap(watermarkBitmap, x, y, null);
            } else {
                Paint paint = new Paint();
                paint.setFilterBitmap(true);

                Matrix matrix = new Matrix();
                matrix.postTranslate(x, y);
                // Translation comes before scaling, so the offset is scaled too: on a 320x320
                // canvas an offset of (500, 560) lands at (250, 280) and the watermark is drawn at
                // half size.
                matrix.postScale(canvas.getWidth() / 640f, canvas.getHeight() / 640f);
                canvas.drawBitmap(watermarkBitmap, matrix, paint);
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    public static Bitmap copyOnWhite(Bitmap bitmap)
    {
        Bitmap result = null;
        if(bitmap != null)
        {
            // The copy keeps the source's size and config; drawing over opaque white turns
            // transparent areas white.
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

            Canvas canvas = new Canvas(result);
            canvas.drawRGB(255, 255, 255);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        }
        return result;
    }

    /**
     * Decodes the frame with the decoder that matches the header's pixel format. Returns null when
     * the header is not valid.
     */
    public static Bitmap decodeImage(InputStream in, int frame)
    {
        ImageHeaderReader reader = new ImageHeaderReader(in);
        if(!reader.isValid())
        {
            return null;
        }
        int[] pixels;
        // Greyscale is checked before indexed, so a header flagged as both uses the gray decoder;
        // the returned array is read as cols by rows ARGB pixels.
        if(reader.header.greyscale)
            pixels = new GrayPixelDecoder(reader).decodeFrame(frame);
        else
        if(reader.header.indexed)
            pixels = new PalettePixelDecoder(reader).decodeFrame(frame);
        else
            pixels = new RgbaPixelDecoder(reader).decodeFrame(frame);

        return Bitmap.createBitmap(pixels, reader.header.cols, reader.header.rows, Bitmap.Config.ARGB_8888);
    }
}
