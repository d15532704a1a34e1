/*
 * File helpers for images: building millisecond-named jpg paths under app directories and creating
 * their parent folders, writing bitmaps as JPEG or PNG by compressing into memory first, and
 * producing a blurred copy of an image file. The blur downsamples while decoding, then runs a
 * separable stack blur of radius 5: a horizontal pass fills per-channel arrays, and a vertical
 * pass reads them and writes back into the pixel array, keeping each pixel's alpha.
 */
package com.raldetix.biaoqingme.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtils
{

    public ImageFileUtils()
    {
    }

    public static File createCameraImageFile(String name)
    {
        // A null or empty name is replaced by the current millisecond count, giving a name such as
        // 1234.jpg; only the missing parent folders are created, not the file.
        if(TextUtils.isEmpty(name))
        {
            name = String.valueOf(System.currentTimeMillis());
        }
        File file = new File(FileUtils.getAppDir("MAlbum_Camera"), name + ".jpg");
        Logger.log("==", file.getAbsolutePath());
        if(!file.getParentFile().exists())
        {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    public static File createTempImageFile()
    {

        String name = String.valueOf(System.currentTimeMillis());
        // Two calls within the same millisecond return the same path.
        File file = new File(FileUtils.getAppDir("temp_dir"), name + ".jpg");
        Logger.log("==", file.getAbsolutePath());
        if(!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        return file;
    }

    public static File createTimestampedTempFile()
    {
        String name = System.currentTimeMillis() + ".jpg";
        File file = new File(FileUtils.getAppDir("temp_dir"), name);
        Logger.log("==", file.getAbsolutePath());
        if(!file.getParentFile().exists())
        {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    public static void saveJpeg(File file, Bitmap bitmap)
    {
        // The default is the highest JPEG quality, 100 on the 0 to 100 scale.
        saveJpeg(file, bitmap, 100);
    }

    public static void saveJpeg(File file, Bitmap bitmap, int quality)
    {
        // The whole image is encoded in memory before the file is opened, so the file is not
        // created or truncated until encoding is done; finally closes the stream even when the
        // write fails.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        try
        {
            FileOutputStream output = new FileOutputStream(file);
            try
            {
                output.write(bytes.toByteArray());
            }
            finally
            {
                output.close();
            }
        }
        catch(FileNotFoundException e) { }
        catch(IOException e) { }
    }

    public static void savePng(File file, Bitmap bitmap)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        try
        {
            FileOutputStream output = new FileOutputStream(file);
            try
            {
                output.write(bytes.toByteArray());
            }
            finally
            {
                output.close();
            }
        }
        catch(FileNotFoundException e) { }
        catch(IOException e) { }
    }

    // downsamples by file size, then applies a stack blur with radius 5
    public static Bitmap loadBlurredBitmap(File file){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size shrinks each side by roughly that factor: a 100 KB file (102400 bytes)
        // is below 307200 and decodes at a quarter of its width and height, and files of 1048576
        // bytes or more use 10.
        if(file.length() < 20480L)
            options.inSampleSize = 1;
        else
        if(file.length() < 51200L)
            options.inSampleSize = 2;
        else
        if(file.length() < 307200L)
            options.inSampleSize = 4;
        else
        if(file.length() < 819200L)
            options.inSampleSize = 6;
        else
        if(file.length() < 1048576L)
            options.inSampleSize = 8;
        else
            options.inSampleSize = 10;
        Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // A mutable ARGB_8888 copy is needed so setPixels can write the result back.
        Bitmap bitmap = decoded.copy(Bitmap.Config.ARGB_8888, true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxX = width - 1;
        int maxY = height - 1;
        int size = width * height;
        // Output channels of the horizontal pass, one entry per pixel, which the vertical pass
        // reads.
        int[] reds = new int[size];
        int[] greens = new int[size];
        int[] blues = new int[size];
        // Clamped source positions shared by both passes: column indexes are filled while the
        // first row is processed and row start indexes while the first column is processed, then
        // reused for every later row or column.
        int[] offsets = new int[Math.max(width, height)];
        // divides a weighted sum by the kernel weight 36
        int[] divide = new int[9216];
        // The weights 1,2,3,4,5,6,5,4,3,2,1 sum to 36, and the largest weighted sum, 255 * 36 =
        // 9180, stays below the table size of 9216.
        for(int value = 0; value < 9216; value++)
        {
            divide[value] = value / 36;
        }
        // Ring buffer of the 11 pixels in the window, five on each side of the centre, each
        // holding red, green and blue.
        int[][] stack = new int[11][3];
        int rowStart = 0;
        int index = 0;
        for(int y = 0; y < height; y++)
        {
            int blueIn = 0;
            int redIn = 0;
            int blueOut = 0;
            int greenOut = 0;
            int redOut = 0;
            int blueSum = 0;
            int greenSum = 0;
            int redSum = 0;
            int greenIn = 0;
            // Primes the window for x = 0 with offsets clamped to the row: offsets -5 to 0 all
            // read the first pixel, giving it weight 1+2+3+4+5+6 = 21. The out sums gather offsets
            // -5 to 0, the in sums offsets 1 to 5.
            for(int offset = -5; offset <= 5; offset++)
            {
                int pixel = pixels[Math.min(maxX, Math.max(offset, 0)) + index];
                int[] entry = stack[offset + 5];
                entry[0] = (0xff0000 & pixel) >> 16;
                entry[1] = (0xff00 & pixel) >> 8;
                entry[2] = pixel & 0xff;
                int weight = 6 - Math.abs(offset);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += weight * entry[2];
                if(offset > 0)
                {
                    redIn += entry[0];
                    greenIn += entry[1];
                    blueIn += entry[2];
                } else
                {
                    redOut += entry[0];
                    greenOut += entry[1];
                    blueOut += entry[2];
                }
            }
            // Index of the centre entry in the ring, reset to 5 at the start of each row.
            int stackPointer = 5;
            for(int x = 0; x < width; x++)
            {
                reds[index] = divide[redSum];
                greens[index] = divide[greenSum];
                blues[index] = divide[blueSum];
                // Each step slides the window one pixel right: subtracting out lowers every
                // left-half weight by one, the oldest entry (pointer - 5) leaves out and is
                // overwritten by the pixel at x + 6 clamped to the last column, which joins in,
                // and adding in raises every right-half weight by one.
                int nextRedSum = redSum - redOut;
                int nextGreenSum = greenSum - greenOut;
                int nextBlueSum = blueSum - blueOut;
                int[] entry = stack[(stackPointer - 5 + 11) % 11];
                int nextRedOut = redOut - entry[0];
                int nextGreenOut = greenOut - entry[1];
                int nextBlueOut = blueOut - entry[2];
                if(y == 0)
                {
                    offsets[x] = Math.min(x + 5 + 1, maxX);
                }
                // offsets[x] holds a column, so adding rowStart gives its index in the current
                // row.
                int pixel = pixels[offsets[x] + rowStart];
                entry[0] = (0xff0000 & pixel) >> 16;
                entry[1] = (0xff00 & pixel) >> 8;
                entry[2] = pixel & 0xff;
                int nextRedIn = redIn + entry[0];
                int nextGreenIn = greenIn + entry[1];
                int nextBlueIn = blueIn + entry[2];
                redSum = nextRedSum + nextRedIn;
                greenSum = nextGreenSum + nextGreenIn;
                blueSum = nextBlueSum + nextBlueIn;
                stackPointer++;
                stackPointer %= 11;
                // After the pointer advances, the new centre moves from the in sums to the out
                // sums, keeping six pixels in out and five in in.
                int[] next = stack[stackPointer % 11];
                redOut = nextRedOut + next[0];
                greenOut = nextGreenOut + next[1];
                blueOut = nextBlueOut + next[2];
                redIn = nextRedIn - next[0];
                greenIn = nextGreenIn - next[1];
                blueIn = nextBlueIn - next[2];
                index++;
            }
            rowStart += width;
        }
        for(int x = 0; x < width; x++)
        {
            int blueIn = 0;
            // Starts five rows above the top; Math.max(0, rowOffset) clamps those rows to row 0,
            // as the horizontal priming clamps columns.
            int rowOffset = -5 * width;
            int redIn = 0;
            int blueOut = 0;
            int greenOut = 0;
            int redOut = 0;
            int blueSum = 0;
            int greenSum = 0;
            int redSum = 0;
            int greenIn = 0;
            for(int offset = -5; offset <= 5; offset++)
            {
                int source = Math.max(0, rowOffset) + x;
                int[] entry = stack[offset + 5];
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                int weight = 6 - Math.abs(offset);
                redSum = reds[source] * weight + redSum;
                greenSum = greens[source] * weight + greenSum;
                blueSum = blues[source] * weight + blueSum;
                if(offset > 0)
                {
                    redIn += entry[0];
                    greenIn += entry[1];
                    blueIn += entry[2];
                } else
                {
                    redOut += entry[0];
                    greenOut += entry[1];
                    blueOut += entry[2];
                }
                // Rows stop advancing once offset reaches maxY, so in an image shorter than the
                // window the last row repeats instead of being read past.
                if(offset < maxY)
                {
                    rowOffset += width;
                }
            }
            // Walks down column x, one row per step.
            int target = x;
            int stackPointer = 5;
            for(int y = 0; y < height; y++)
            {
                // Keeps the pixel's original alpha byte and replaces its three colour bytes with
                // the vertical result.
                pixels[target] = ~0xffffff & pixels[target] | divide[redSum] << 16 | divide[greenSum] << 8 | divide[blueSum];
                int nextRedSum = redSum - redOut;
                int nextGreenSum = greenSum - greenOut;
                int nextBlueSum = blueSum - blueOut;
                int[] entry = stack[(stackPointer - 5 + 11) % 11];
                int nextRedOut = redOut - entry[0];
                int nextGreenOut = greenOut - entry[1];
                int nextBlueOut = blueOut - entry[2];
                if(x == 0)
                {
                    // Start index of row y + 6, clamped to the last row; the column x is added
                    // below.
                    offsets[y] = Math.min(y + 6, maxY) * width;
                }
                int source = offsets[y] + x;
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                int nextRedIn = redIn + entry[0];
                int nextGreenIn = greenIn + entry[1];
                int nextBlueIn = blueIn + entry[2];
                redSum = nextRedSum + nextRedIn;
                greenSum = nextGreenSum + nextGreenIn;
                blueSum = nextBlueSum + nextBlueIn;
                stackPointer++;
                stackPointer %= 11;
                int[] next = stack[stackPointer];
                redOut = nextRedOut + next[0];
                greenOut = nextGreenOut + next[1];
                blueOut = nextBlueOut + next[2];
                redIn = nextRedIn - next[0];
                greenIn = nextGreenIn - next[1];
                blueIn = nextBlueIn - next[2];
                target += width;
            }
        }
        // The result lives in the copy; the decoded bitmap is left unchanged.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

}
