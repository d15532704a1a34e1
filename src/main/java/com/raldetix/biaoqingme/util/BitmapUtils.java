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
     * Loaded once from assets and then reused by every drawWatermark call.
     */
    private static Bitmap watermarkBitmap = null;

    public static void drawWatermark(Context context, Canvas canvas)
    {
        try {
            // The lock makes concurrent first calls decode the asset only once.
            synchronized(BitmapUtils.class)
            {
                if(watermarkBitmap == null)
                {
                    AssetManager assetmanager = context.getAssets();
                    String s = context.getResources().getString(R.string.watermark);
                    InputStream in = assetmanager.open(s);
                    watermarkBitmap = BitmapFactory.decodeStream(in);
                    in.close();
                }
            }
            // Two entries: the x and y offset of the watermark on the 640x640 reference canvas.
            int position[] = context.getResources().getIntArray(R.array.watermark_position);
            int i = position[0];
            int j = position[1];
            // the position is given for a 640x640 canvas
            if(canvas.getWidth() == 640 && canvas.getHeight() == 640){
                canvas.drawBitmap(watermarkBitmap, i, j, null);
            } else {
                Paint paint = new Paint();
                paint.setFilterBitmap(true);

                Matrix matrix = new Matrix();
                // Translate comes before scale, so the offset is scaled too. On a 320x320 canvas,
                // an offset of (100, 40) lands at (50, 20).
                matrix.postTranslate(i, j);
                matrix.postScale((float)canvas.getWidth() / (float)640, (float)canvas.getHeight() / (float)640);
                canvas.drawBitmap(watermarkBitmap, matrix, paint);
            }
        }
        catch(IOException ioexception)
        {
            // If the asset cannot be opened, nothing is drawn and the next call tries to load it
            // again.
            ioexception.printStackTrace();
        }
    }

    /**
     * Returns a same-size copy with transparent areas filled white. A null bitmap gives null.
     */
    public static Bitmap copyOnWhite(Bitmap bitmap)
    {
        Bitmap result = null;
        if(bitmap != null)
        {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

            Canvas canvas = new Canvas(result);
            canvas.drawRGB(255, 255, 255);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        }
        return result;
    }

    /**
     * Decodes frame i with the decoder that matches the header's pixel format. Returns null when
     * the header is not valid.
     */
    public static Bitmap decodeImage(InputStream inputstream, int i)
    {
        ImageHeaderReader imageheaderreader = new ImageHeaderReader(inputstream);
        if(!imageheaderreader.isValid())
        {
            return null;
        }
        int pixels[];
        if(imageheaderreader.header.greyscale)
            pixels = (new GrayPixelDecoder(imageheaderreader)).decodeFrame(i);
        else
        if(imageheaderreader.header.indexed)
            pixels = (new PalettePixelDecoder(imageheaderreader)).decodeFrame(i);
        else
            pixels = (new RgbaPixelDecoder(imageheaderreader)).decodeFrame(i);

        return Bitmap.createBitmap(pixels, imageheaderreader.header.cols, imageheaderreader.header.rows, android.graphics.Bitmap.Config.ARGB_8888);
    }
}
