package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.RenderItem;
import com.raldetix.biaoqingme.util.BitmapUtils;
import com.raldetix.biaoqingme.util.DisplayUtils;
import com.raldetix.biaoqingme.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Face maker view which allows you to customize items.
 * 
 */
public class FaceWorkingView extends View {

  /**
   * Text size in the 640-pixel design space. For on-screen text, onLayout scales it by the view
   * width.
   */
  private static final float BASETEXTSIZE = 190;

  private Map<String, RenderItem> items;

  private String[] layerOrder;
  private Rect    bounds;
  private Rect    textBounds;
  private float   centerX;
  private float   textY1;
  private float   textY2;
  private float   textY3;

  private String dialogText;

  private GifDrawable gifDrawable;
  private int gifFrame = -1;
  private String gifLayer;

  private Paint textPaint = null;
  private float scale;
  private float baseTextSize;
  
  public FaceWorkingView(Context context) {
    super(context);
    init(context);
  }

  public FaceWorkingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public FaceWorkingView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * Set the text for qipao
   * @param text
   */
  public void setDialogText(String text) {
    dialogText = text;
    // scale and baseTextSize stay 0 until the first layout, so text set earlier gets size 0 until
    // onLayout refits it.
    fitTextSize(dialogText, baseTextSize * scale, textPaint);
    invalidate();
  }

  /**
   * Initialization.
   * 
   * @param context
   */
  private void init(Context context) {
    bounds = new Rect();
    textBounds = new Rect();
    items = new HashMap<String, RenderItem>();
    textPaint = new Paint();
  }

  /**
   * Set the order of each layer.
   * 
   * @param order
   */
  public void setLayerOrder(String[] order) {
    layerOrder = order;
  }

  /**
   * Fit the text different size according to the length <br/>
   * Text length is dynamic according to user input
   * 
   * @param text
   * @param size
   * @param paint
   */
  private void fitTextSize(String text, float size, Paint paint) {
    // The size shrinks with length. For size 190: one char is about 111.8, two is 76, three about
    // 63.3, four 47.5, and five or more (or null) 38. Longer text is split by drawDialogText into
    // lines of five, so it keeps the five-char size.
    if (null != text) {
      if (text.length() == 1) {
        paint.setTextSize(size / 1.7f);
      } else if (text.length() == 2) {
        paint.setTextSize(size / 2.5f);
      } else if (text.length() <= 5) {
        paint.setTextSize(size / text.length());
      } else {
        paint.setTextSize(size / 5);
      }
    } else {
      paint.setTextSize(size / 5);
    }
  }

  /**
   * Save the current image to a file as PNG.
   * 
   * @param file
   *          : the file to save
   * @param withWatermark
   *          : whether a watermark is drawn onto the image
   * @return true if saved successfully, otherwise false
   */
  public boolean saveImage(File file, boolean withWatermark) {
    return saveImage(layerOrder, file, Bitmap.CompressFormat.PNG, withWatermark);
  }

  /**
   * Dump and save the current date to the given file with the given order in
   * specified file format and withWatermark flag.
   * 
   * @param order
   * @param file
   * @param format
   * @param withWatermark
   * @return true if saved successfully, otherwise false
   */
  public boolean saveImage(String[] order, File file, Bitmap.CompressFormat format,
      boolean withWatermark) {
    boolean ret = false;
    // If the parent directory cannot be created, nothing is written and false is returned without
    // a toast.
    if (file.getParentFile().exists() || file.getParentFile().mkdirs()) {
      Bitmap _bitmap;
      // The export is always 640x640. Layers are drawn at 0,0 unscaled, so bigger bitmaps are
      // cropped and smaller ones are not stretched.
      int width = 640;
      _bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);

      Canvas _canvas = new Canvas(_bitmap);
      // Keys draw first to last, so later keys paint over earlier ones. Unlike onDraw, the gif
      // layer is not skipped here.
      for (String key : order) {
        Logger.debug("dump", key + ":" + String.valueOf(items.get(key) == null));
        RenderItem item = items.get(key);

        if ((item != null)) {
          // The "qipao" layer shows its normal bitmap only while dialogText is empty; otherwise
          // the text replaces it.
          if (!key.equals("qipao")) {
            if (item.hoverBitmap != null) {
              _canvas.drawBitmap(item.hoverBitmap, 0, 0, item.shadowPaint);
            }
            if (item.selectedBitmap != null) {
              _canvas.drawBitmap(item.selectedBitmap, 0, 0, item.paint);
            }
            if (item.normalBitmap != null) {
              _canvas.drawBitmap(item.normalBitmap, 0, 0, null);
            }
          } else {
            if (item.hoverBitmap != null) {
              _canvas.drawBitmap(item.hoverBitmap, 0, 0, null);
            }
            if (item.normalBitmap != null
                && TextUtils.isEmpty(dialogText)) {
              _canvas.drawBitmap(item.normalBitmap, 0, 0, item.shadowPaint);
            } else if (dialogText != null) {
              Paint paint = new Paint();
              // A fresh Paint at the unscaled size with scale 1 matches the 640 design coordinates
              // and leaves the on-screen textPaint untouched.
              fitTextSize(dialogText, baseTextSize, paint);
              drawDialogText(dialogText, _canvas, paint, 1);
            }
          }
        }
      }
      //draw the watermark if requested
      if (withWatermark){
        // Drawn after every layer, so the watermark sits on top.
        BitmapUtils.drawWatermark(getContext(), _canvas);
      }
      FileOutputStream os = null;
      try {
        os = new FileOutputStream(file);
        // PNG is lossless and ignores the quality value.
        _bitmap.compress(format, 100, os);
        os.flush();
        ret = true;
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        if (os != null) {
          try {
            os.close();
          } catch (IOException e) {
            if (file != null) {
              // A failed close deletes the partly written file, and the save fails.
              file.delete();
            }
            ret = false;
          }
        }
      }
      if (!ret) {
        Toast.makeText(getContext(), R.string.dump_error, Toast.LENGTH_LONG).show();
      }
    }
    return ret;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right,
      int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (changed) {
      // bounds becomes the content area.
      int paddingLeft = getPaddingLeft();
      int paddingTop = getPaddingTop();
      int paddingRight = getPaddingRight();
      int paddingBottom = getPaddingBottom();
      int width = getWidth() - (paddingLeft + paddingRight);
      int height = getHeight() - (paddingTop + paddingBottom);

      bounds.set(paddingLeft, paddingTop, paddingLeft + width, paddingTop
          + height);

      if (gifDrawable != null) {
        gifDrawable.setBounds(bounds);
      }

      // Maps the 640-pixel design space to the content width; for example, 480 px wide gives 0.75.
      scale = width / 640f;
      baseTextSize = BASETEXTSIZE;
      // Text anchors are design coordinates, e.g. textY1 = 132.5. drawDialogText multiplies them by
      // scale, and onDraw moves the on-screen text inside the padding, as the bitmaps in bounds.
      centerX = 497;
      textY1 = 265f / 2;
      textY2 = 341f / 3;
      textY3 = 454f / 3;
      if (dialogText != null) {
        // scale may have changed, so the on-screen text size is refitted.
        fitTextSize(dialogText, baseTextSize * scale, textPaint);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Same formula as FaceWorkingPlaceHolder. On 1080x1920 with no padding: w 1026, width 1000,
    // height 1920-540-210=1170, min 1000, snapped to 960.
    int w = (int) (DisplayUtils.screenWidth * 0.95);
    int width = w - getPaddingLeft() - getPaddingRight() - 26;
    int height = DisplayUtils.screenHeight - DisplayUtils.screenWidth / 2 - 210;
    width = height < width ? height : width;
    //snap large sizes down to a multiple of 320
    if (width > 640){
      width = width / 320 * 320;
    }
    setMeasuredDimension(width, width);
  }

  /**
   * Draw the text for qipao in up to three lines with specified <br/>
   * scale according to the input length
   * 
   * @param text
   * @param canvas
   * @param paint
   * @param scale
   */
  private void drawDialogText(String text, Canvas canvas, Paint paint,
      float scale) {

    // Up to five chars: one line on textY1. Six to ten: first five on textY2, the rest on textY3.
    // More: three lines, the last holding everything after ten. Subtracting half the width and the
    // left bound centres each line on x.
    float x = centerX * scale;

    if (text.length() <= 5) {
      paint.getTextBounds(text, 0, text.length(), textBounds);
      float x1 = x - textBounds.width() / 2 - textBounds.left;
      // Adding half the height and subtracting bottom centres the glyphs vertically on the anchor.
      float y1 = textY1 * scale + textBounds.height() / 2 - textBounds.bottom;
      canvas.drawText(text, x1, y1, paint);
    } else if (text.length() <= 10) {
      paint.getTextBounds(text, 0, 5, textBounds);
      float x1 = x - textBounds.width() / 2 - textBounds.left;
      float y1 = textY2 * scale + textBounds.height() / 2 - textBounds.bottom;
      canvas.drawText(text.substring(0, 5), x1, y1, paint);

      paint.getTextBounds(text, 5, text.length(), textBounds);

      x1 = x - textBounds.width() / 2 - textBounds.left;
      y1 = textY3 * scale + textBounds.height() / 2 - textBounds.bottom;
      canvas.drawText(text.substring(5), x1, y1, paint);
    } else {
      paint.getTextBounds(text, 0, 5, textBounds);
      float x1 = x - textBounds.width() / 2 - textBounds.left;
      // This baseline puts the top of the glyphs at design y 76.
      float y1 = 76 * scale + textBounds.height() - textBounds.bottom;
      canvas.drawText(text.substring(0, 5), x1, y1, paint);
      paint.getTextBounds(text, 5, 10, textBounds);
      x1 = x - textBounds.width() / 2 - textBounds.left;
      y1 = textY1 * scale + textBounds.height() / 2 - textBounds.bottom;
      canvas.drawText(text.substring(5, 10), x1, y1, paint);
      paint.getTextBounds(text, 10, text.length(), textBounds);
      x1 = x - textBounds.width() / 2 - textBounds.left;
      // This baseline puts the bottom of the glyphs at design y 189.
      y1 = 189 * scale - textBounds.bottom;
      canvas.drawText(text.substring(10), x1, y1, paint);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (layerOrder != null) {
      //draw the items according to the layer order
      for (String key : layerOrder) {
        // While a gif plays, its layer's bitmaps are skipped. Once it ends, gifLayer becomes ""
        // and they draw again.
        if (!key.equals(gifLayer) && items.get(key) != null) {
          RenderItem item = items.get(key);
          //according to different items with different render scheme
          if (!key.equals("qipao")) {
            if (item.hoverBitmap != null) {
              canvas.drawBitmap(item.hoverBitmap, null, bounds,
                  item.shadowPaint);
            }
            if (item.selectedBitmap != null) {
              canvas.drawBitmap(item.selectedBitmap, null, bounds, item.paint);
            }
            if (item.normalBitmap != null) {
              canvas.drawBitmap(item.normalBitmap, null, bounds, null);
            }
          } else {
            if (item.hoverBitmap != null) {
              canvas.drawBitmap(item.hoverBitmap, null, bounds, null);
            }
            if (item.normalBitmap != null
                && TextUtils.isEmpty(dialogText)) {
              canvas.drawBitmap(item.normalBitmap, null, bounds, item.shadowPaint);
            } else if (dialogText != null) {
              canvas.save();
              canvas.translate(bounds.left, bounds.top);
              drawDialogText(dialogText, canvas, textPaint, scale);
              canvas.restore();
            }
          }
        } else if (key.equals(gifLayer) && gifDrawable != null) {
          // gifFrame counts draw calls, not decoded frames, so playback ends after
          // getNumberOfFrames() draws whatever the frame timing.
          gifDrawable.draw(canvas);
          if (gifFrame != gifDrawable.getNumberOfFrames() - 1) {
            gifFrame++;
          } else {
            //gif already played out 
            gifLayer = "";
            gifDrawable.stop();
            // The delayed redraw shows the layer's bitmaps in place of the stopped gif.
            postInvalidateDelayed(100);
          }
        }
      }
    }
  }

  /**
   * Make sure the item layer with given key is initialized
   * 
   * @param key
   */
  public void ensureLayer(String key) {
    // Calling again for an existing key does nothing. The key is copied into the item.
    if (!items.containsKey(key)) {
      items.put(key, new RenderItem());
      items.get(key).key = key;
    }
  }

  /**
   * Top level bitmap setter
   * 
   * @param key
   * @param bitmap
   */
  public void setTopBitmap(String key, Bitmap bitmap) {
    ensureLayer(key);
    // The view owns these bitmaps. The previous one is recycled, so the caller must not reuse it,
    // and passing the already-set bitmap recycles it.
    if (items.get(key).normalBitmap != null) {
      items.get(key).normalBitmap.recycle();
    }
    items.get(key).normalBitmap = bitmap;
    invalidate();
  }

  /**
   * Bottom level bitmap setter
   * 
   * @param key
   * @param bitmap
   */
  public void setBottomBitmap(String key, Bitmap bitmap) {
    ensureLayer(key);
    if (items.get(key).hoverBitmap != null) {
      items.get(key).hoverBitmap.recycle();
    }
    items.get(key).hoverBitmap = bitmap;
    invalidate();
  }

  /**
   * Bottom level bitmap paint setter
   * 
   * @param key
   * @param paint
   */
  public void setBottomPaint(String key, Paint paint) {
    // "fase" and "fuse" each share one paint across three layers. Other keys change nothing but
    // still redraw.
    if (key.equals("fase")) {
      ensureLayer("liuhai");
      ensureLayer("houfa");
      ensureLayer("faxing");
      ensureLayer("houfa");

      items.get("liuhai").shadowPaint = paint;
      items.get("houfa").shadowPaint = paint;
      items.get("faxing").shadowPaint = paint;
      items.get("houfa").shadowPaint = paint;
    } else if (key.equals("fuse")) {
      ensureLayer("lianxing");
      ensureLayer("shenti");
      ensureLayer("dongzuo");

      items.get("lianxing").shadowPaint = paint;
      items.get("shenti").shadowPaint = paint;
      items.get("dongzuo").shadowPaint = paint;
    }
    invalidate();
  }

  /**
   * Middle level bitmap setter
   * 
   * @param key
   * @param bitmap
   */
  public void setMiddleBitmap(String key, Bitmap bitmap) {
    ensureLayer(key);
    if (items.get(key).selectedBitmap != null) {
      items.get(key).selectedBitmap.recycle();
    }
    items.get(key).selectedBitmap = bitmap;
    invalidate();
  }

  /**
   * Middle level bitmap paint setter
   * 
   * @param key
   * @param paint
   */
  public void setMiddlePaint(String key, Paint paint) {
    // Same grouping as setBottomPaint, but this sets the paint used for the middle bitmap.
    if (key.equals("fase")) {
      ensureLayer("liuhai");
      ensureLayer("houfa");
      ensureLayer("faxing");

      items.get("liuhai").paint = paint;
      items.get("houfa").paint = paint;
      items.get("faxing").paint = paint;
    } else if (key.equals("fuse")) {
      ensureLayer("lianxing");
      ensureLayer("shenti");
      ensureLayer("dongzuo");

      items.get("lianxing").paint = paint;
      items.get("shenti").paint = paint;
      items.get("dongzuo").paint = paint;
    }
    invalidate();
  }

  /**
   * Play gif item according to the given key
   * 
   * @param key
   * @param gif
   */
  public void playGif(String key, GifDrawable gif) {
    // The frame counter restarts for the new gif.
    gifFrame = 0;
    if (gifDrawable != null) {
      gifDrawable.stop();
    }
    gifLayer = key;
    gifDrawable = gif;

    // Before the first layout bounds is empty; onLayout applies the real bounds later.
    gifDrawable.setBounds(bounds);
    // With this view as callback, frame changes reach invalidateDrawable and trigger redraws.
    gifDrawable.setCallback(this);
    gifDrawable.start();
    invalidate();
  }

  /**
   * Examine the item whose bitmap is not null , And then release the memory by
   * calling recycle.
   */
  public void releaseBitmaps() {
    // Fields are nulled so later draws skip them. The items stay in the map.
    for (String key : items.keySet()) {
      if (items.get(key).normalBitmap != null) {
        items.get(key).normalBitmap.recycle();
        items.get(key).normalBitmap = null;
      }
      if (items.get(key).hoverBitmap != null) {
        items.get(key).hoverBitmap.recycle();
        items.get(key).hoverBitmap = null;
      }
      if (items.get(key).selectedBitmap != null) {
        items.get(key).selectedBitmap.recycle();
        items.get(key).selectedBitmap = null;
      }
    }
  }

  @Override
  public void invalidateDrawable(Drawable who) {
    if (gifDrawable != null && gifFrame < gifDrawable.getNumberOfFrames()) {
      invalidate();
    }
  }
}
