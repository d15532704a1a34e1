/*
 * Draws a translucent dark overlay with a circular hole, plus a slightly smaller disc of the same
 * shade inside the hole, so only a thin clear ring shows. onLayout sets the radius to a quarter of
 * the shorter side. onDraw builds the image in an off-screen bitmap and then copies it onto the
 * view.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.raldetix.biaoqingme.util.DisplayUtils;

public class PackageCircleView extends View {

  private Paint clearPaint;
  private Paint overlayPaint;
  private Bitmap buffer;
  private Canvas bufferCanvas;
  private float radius;
  private int padding = 5;

  public PackageCircleView(Context context) {
    this(context, null);
  }

  public PackageCircleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(final Context context) {
    clearPaint = new Paint();
    clearPaint.setColor(Color.WHITE);
    clearPaint.setTextSize(10);
    // DST_OUT erases what is already in the buffer wherever the circle is drawn, so the hole
    // becomes transparent.
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    clearPaint.setAntiAlias(true);

    overlayPaint = new Paint();
    overlayPaint.setColor(Color.parseColor("#99000000"));
    overlayPaint.setAntiAlias(true);
    
    // Replaces the default of 5 px; the hole is this much wider than radius.
    padding = DisplayUtils.dpToPx(10);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    //the circle radius depends on the width and the height
    radius = getWidth() > getHeight() ? getHeight() / 4 : getWidth() / 4;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (buffer == null) {
      // Created at the first draw's size and reused afterwards.
      buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    }
    // Each draw first refills the whole buffer with SRC, which also wipes the previous hole.
    if (bufferCanvas == null) {
      bufferCanvas = new Canvas(buffer);
    }
    //draw background
    bufferCanvas.drawColor(Color.parseColor("#99000000"), PorterDuff.Mode.SRC);
    //hollow out a circle
    bufferCanvas.drawCircle(getWidth() / 2, getHeight() / 2 - 20, radius + padding, clearPaint);
    //draw a round ring
    bufferCanvas.drawCircle(getWidth() / 2, getHeight() / 2 - 20, radius + padding - 10, overlayPaint);
    // Both circles are centred 20 px above the view's middle. The clear ring is 10 px wide: radius
    // 100 and padding 30 leave a band from 120 to 130.
    canvas.drawBitmap(buffer, 0, 0, new Paint());
  }
}
