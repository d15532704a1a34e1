/*
 * Shows one sticker bitmap the user can drag, rotate and scale, painting it through a Matrix into
 * an off-screen bitmap the size of the view, which onDraw copies to the screen. Each move or
 * rotation rebuilds the matrix and repaints, then drawFrame maps the corners into dstPoints and
 * draws the border, a control icon on the bottom-right corner and a close icon on the top-left.
 * onTouchEvent uses those points and icon rectangles to pick rotating, closing or dragging. The
 * cache is made in the first onLayout, so moveTo and rotateByTouch need layout first.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.util.Logger;

public class RotatableImageView extends View {

    private Bitmap sourceBitmap;

    private Bitmap closeIcon;

    /**
     * Hit area of the control icon, centred on the mapped bottom-right corner; null until the
     * first drawFrame.
     */
    private RectF ctrlRect;

    private RectF closeRect;

    /**
     * ==============触摸事件记录信息
     */
    private boolean rotating = false;

    /**
     * dragging is set when a down hits the sticker body and rotating when it hits the control
     * icon; up or cancel clears both.
     */
    private boolean dragging = false;

    /**
     * Seeded with the mapped centre on down, then set by moveTo to each handled drag point.
     */
    private float lastTouchX;

    private float lastTouchY;

    /**
     * 触摸事件偏移量
     */
    private float offsetX;

    private float offsetY;

    float downX;

    float downY;

    /**
     * 记录图片在编辑区的中心坐标
     */
    public float centerX;

    public float centerY;

    /**
     * Maps bitmap pixels to view coordinates; moveTo and rotateByTouch each build a new one, and
     * flushToCache reuses the last.
     */
    public Matrix matrix;

    public float degree = 0f;

    private OnTouchActionListener touchListener;
    /**
     * drawFrame clears it and flushToCache sets it, so flushToCache repaints only once until the
     * frame is drawn again.
     */
    private boolean cached = false;

    /**
     * Starts at 1; the first layout halves it for bitmaps wider than 300 px, and rotateByTouch
     * replaces it.
     */
    public float scale;

    private Paint bitmapPaint = new Paint();
    private Paint borderPaint;
    private Context context;
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private Bitmap ctrlIcon;
    /**
     * x,y pairs for top-left, top-right, bottom-left, bottom-right and centre; null until the
     * first drawFrame.
     */
    public float[] dstPoints;
    /**
     * Stays false while no bitmap is set, so a later layout tries the centring again.
     */
    boolean initialized;

    public RotatableImageView(Context context) {
        this(context, null);
    }

    public RotatableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setColor(Color.rgb(0, 0, 0));
        bitmapPaint.setStrokeWidth(2);
        bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint.setFilterBitmap(true);

        this.context = context;
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.parseColor("#2cc701"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);

        ctrlIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_ctrl);
        closeIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_close_nomal);
        scale = 1;
    }

    /**
     * 设置源图片
     * 
     * @param bitmap
     */
    public void setScoureBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        invalidate();
    }

    public Bitmap getScoureBitmap() {
        return sourceBitmap;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (cacheBitmap == null) {
            Logger.log("touch view width:height", getWidth() + " : " + getHeight());
            cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
        }
        if (!initialized) {
            // initPos
            if (sourceBitmap != null) {
                if (sourceBitmap.getWidth() > 300) {
                    scale = 0.5f;
                }
                // With a 1080 px wide view and a 400 px wide bitmap, scale is 0.5 and the left
                // edge is 540 - 100 = 440; dstPoints is still null, so moveTo takes these as
                // top-left coordinates.
                moveTo(getWidth() / 2 - (sourceBitmap.getWidth() * scale) / 2, getHeight() / 2 - (sourceBitmap.getHeight() * scale) / 2);
                initialized = true;
            }
        }

    }

    public void setTouchListener(OnTouchActionListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {

            downX = event.getX();
            downY = event.getY();

            // 点击旋转，缩放按钮
            if (ctrlRect != null && ctrlRect.contains(event.getX(), event.getY())) {
                rotating = true;
                if (touchListener != null) {
                    touchListener.onSelected(this);
                }
                drawFrame();
                invalidate();
                return true;
            }

            // 点击关闭按钮
            else if (closeRect != null && closeRect.contains(event.getX(), event.getY())) {
                if (touchListener != null) {
                    touchListener.onCloseClick(this);
                }
                return true;
            }
            // 拖动贴纸
            else if (dstPoints!= null && containsPoint((int) event.getX(), (int) event.getY())) {
                dragging = true;
                if (dstPoints != null) {
                    // offset is the finger's distance from the centre and lastTouch starts at the
                    // centre, so the first moveTo cancels both.
                    offsetX = downX - dstPoints[8];
                    offsetY = downY - dstPoints[9];
                    lastTouchX = dstPoints[8];
                    lastTouchY = dstPoints[9];
                }
                if (touchListener != null) {
                    touchListener.onSelected(this);
                }
                drawFrame();
                invalidate();
                return true;
            }

            // A down that hits none of the three areas returns false, so the rest of that gesture
            // is not delivered here.
            break;
        }

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP: {
            rotating = false;
            dragging = false;
            return false;
        }
        case MotionEvent.ACTION_MOVE: {
            // Moves of 20 px or less on both axes from lastTouchX/lastTouchY are ignored.
            if (Math.abs(lastTouchX - event.getX()) > 20 || Math.abs(lastTouchY - event.getY()) > 20) {

                if (rotating) {
                    rotateByTouch(event);
                    return false;

                }

                else if (dragging) {
                    moveTo(event.getX(), event.getY());
                    return false;
                }

            } else {
                Log.e("==", "move inger");
                return false;
            }
            break;

        }

        default:
            break;
        }

        return false;
    }

    public synchronized void rotateByTouch(MotionEvent ev) {

        float xDes;
        float yDes;

        xDes = ev.getX() - this.centerX;
        yDes = ev.getY() - this.centerY;
        // Divides the finger's distance from the centre by half the bitmap's diagonal, its
        // unscaled centre-to-corner distance: for 300x400 the half diagonal is 250, so a touch 125
        // px away gives 0.5.
        scale = (float) (Math.sqrt(xDes * xDes + yDes * yDes) // 当前touch点距离
                / (Math
                        .sqrt(this.sourceBitmap.getWidth() * this.sourceBitmap.getWidth() + this.sourceBitmap.getHeight()
                                * this.sourceBitmap.getHeight()) / 2));   //图片半径
 
        cacheBitmap.eraseColor(Color.TRANSPARENT);
        matrix = new Matrix();

        // The angle is the finger's direction minus 45 degrees: xDes == yDes > 0 gives atan2 45,
        // so 360 + 45 - 45 = 360, no turn; straight up gives 225.
        if (Math.abs(xDes) < 0.1 && yDes < 0) {
            Logger.log("---------xdes 0", "degree=" + this.degree);
            degree = 225f;
        } else if (Math.abs(yDes) < 0.1 && xDes < 0) {
            degree = 135f;
            Logger.log("---------ydes 0", "degree=" + this.degree);
        } else if (xDes > 0 && yDes > 0) {
            degree = (float) (360 + Math.atan2(yDes, xDes) * 180 / Math.PI) - 45f;

        } else if (xDes > 0 && yDes < 0) {
            degree = (float) (360 + Math.atan2(yDes, xDes) * 180 / Math.PI) - 45f;

        } else if (xDes <= 0 && yDes <= 0) {
            degree = (float) (360 + Math.atan2(xDes, -yDes) * 180 / Math.PI) - 135;
        } else if (xDes < 0 && yDes > 0) {
            degree = (float) (0 + Math.atan2(-xDes, yDes) * 180 / Math.PI) + 45f;
        }

        Log.e("xdes:" + xDes + "   ydes:" + yDes, "degree=" + this.degree);
        // Scale, then move the scaled bitmap's centre onto centerX/centerY, then rotate about that
        // centre; reordering these moves the image.
        matrix.postScale(this.scale, this.scale);
        matrix.postTranslate(this.centerX - this.sourceBitmap.getWidth() * this.scale / 2, this.centerY
                - this.sourceBitmap.getHeight() * this.scale / 2);
        matrix.postRotate(this.degree, this.centerX, this.centerY);
        cacheCanvas.drawBitmap(this.sourceBitmap, matrix, bitmapPaint);
        drawFrame();
        invalidate();

    }

    /**
     * With no frame yet, x and y are the scaled image's top-left and the centre is read back from
     * its mapped bounds; later they are a finger position and the centre moves by the finger's
     * travel.
     */
    public void moveTo(float x, float y) {

        float newX = 0;
        float newY = 0;
        cacheBitmap.eraseColor(Color.TRANSPARENT);
        matrix = new Matrix();
        
        matrix.postScale(scale, scale);
        if (dstPoints == null) {
            matrix.postTranslate(x, y);
            matrix.postRotate(degree, x + sourceBitmap.getWidth() * scale / 2, y + sourceBitmap.getHeight() * scale / 2);
            // 画图
            cacheCanvas.drawBitmap(sourceBitmap, matrix, bitmapPaint);
            RectF rect = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            matrix.mapRect(rect);
            centerX = rect.centerX();
            centerY = rect.centerY();
        } else {

            Log.e("----------", "x:" + x + "   oldx:" + lastTouchX + "   dst[8]:" + dstPoints[8] + "   mtouchDisX:"
                    + offsetX);
            // First drag move: centre 200, down at 230, finger at 260 gives 260 - 200 + 200 - 30 =
            // 230, so the centre moves 30 like the finger; the resets below make later moves add
            // only their own step.
            newX = x - lastTouchX + dstPoints[8] - offsetX;
            newY = y - lastTouchY + dstPoints[9] - offsetY;

            lastTouchX = x;
            lastTouchY = y;
            offsetX = 0;
            offsetY = 0;

            {
                Log.e("ij=====", newX + "   " + newY);

                Log.e("----------", "scale:" + scale + " w:" + sourceBitmap.getWidth() + "  result:" + sourceBitmap.getWidth()
                        * scale / 2);
                matrix.postTranslate(newX - sourceBitmap.getWidth() * scale / 2, newY - sourceBitmap.getHeight() * scale
                        / 2);
                matrix.postRotate(degree, newX, newY);

                cacheCanvas.drawBitmap(sourceBitmap, matrix, bitmapPaint);
                centerX = newX;
                centerY = newY;
            }
        }
        drawFrame();
        invalidate();

    }

    /**
     * 绘制边框，操作按钮 注意，绘制在缓冲区!
     */
    void drawFrame() {

        float[] src = {
                0,  0,  // 左上
                sourceBitmap.getWidth(), 0,   // 右上
                0, sourceBitmap.getHeight(), // 左下
                sourceBitmap.getWidth(), sourceBitmap.getHeight(),  // 右下
                sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2, // 中心
        };

        dstPoints = new float[10];

        matrix.mapPoints(dstPoints, src);
        cacheCanvas.drawLine(dstPoints[0], dstPoints[1], dstPoints[2], dstPoints[3], borderPaint); // 画线
        cacheCanvas.drawLine(dstPoints[2], dstPoints[3], dstPoints[6], dstPoints[7], borderPaint);
        cacheCanvas.drawLine(dstPoints[6], dstPoints[7], dstPoints[4], dstPoints[5], borderPaint);
        cacheCanvas.drawLine(dstPoints[4], dstPoints[5], dstPoints[0], dstPoints[1], borderPaint);

        ctrlRect = new RectF(dstPoints[6] - ctrlIcon.getWidth() / 2, dstPoints[7] - ctrlIcon.getHeight() / 2,
                dstPoints[6] + ctrlIcon.getWidth() / 2, dstPoints[7] + ctrlIcon.getHeight() / 2);
        cacheCanvas.drawBitmap(ctrlIcon, ctrlRect.left, ctrlRect.top, bitmapPaint);
        closeRect = new RectF(dstPoints[0] - closeIcon.getWidth() / 2, dstPoints[1] - closeIcon.getHeight() / 2,
                dstPoints[0] + closeIcon.getWidth() / 2, dstPoints[1] + closeIcon.getHeight() / 2);
        cacheCanvas.drawBitmap(closeIcon, closeRect.left, closeRect.top, bitmapPaint);
        cached = false;
    }

    /**
     * Repaints only the sticker with the last matrix, without border or icons, so it needs an
     * earlier moveTo or rotateByTouch.
     */
    public void flushToCache() {
        if (!cached && cacheCanvas != null && cacheBitmap != null) {
            cacheBitmap.eraseColor(Color.TRANSPARENT);
            cacheCanvas.drawBitmap(sourceBitmap, matrix, bitmapPaint);
            cached = true;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (canvas != null && cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, new Paint());
        } else {
            Log.e("", "canva is  null");
        }
    }

    public static interface OnTouchActionListener {
        void onSelected(RotatableImageView v);

        void onCloseClick(RotatableImageView v);
    }

    /**
     * 判断点是否处于四边形内
     * 
     * @param x
     * @param y
     * @return
     * @other dstPoints [x0 y0 x1 y1 x2 y2 x3 y3 centerX centerY]
     */
    public boolean containsPoint(int x, int y) {
        // 申明一个四边形的点
        Point p0 = new Point();// 删除
        p0.x = (int) dstPoints[0];
        p0.y = (int) dstPoints[1];

        Point p1 = new Point();
        p1.x = (int) dstPoints[2];
        p1.y = (int) dstPoints[3];

        Point p2 = new Point();
        p2.x = (int) dstPoints[4];
        p2.y = (int) dstPoints[5];

        Point p3 = new Point();
        p3.x = (int) dstPoints[6];
        p3.y = (int) dstPoints[7];

        Point point = new Point();
        point.x = x;
        point.y = y;

        return isPointInQuad(p0, p1, p2, p3, point);
    }

    /**
     * Compares the four triangles p makes with p1-p2, p2-p3, p3-p4 and p4-p1 against the quad's
     * area split on the p1-p3 diagonal; for a convex quad in perimeter order an inside point makes
     * the sums equal and an outside one makes the left larger.
     */
    public boolean isPointInQuad(Point p1, Point p2, Point p3, Point p4, Point p) {
        if (triangleArea(p1, p2, p) + triangleArea(p2, p3, p) + triangleArea(p3, p4, p) + triangleArea(p4, p1, p) <= triangleArea(
                p1, p2, p3) + triangleArea(p3, p4, p1)) {
            // 注意 计算面积 前 顺序p1 p2 p3 p4一定要一致，要不计算出问题。
            return true;
        }
        return false;
    }

    private double triangleArea(Point p1, Point p2, Point p) {
        // Shoelace formula on int coordinates: (0,0), (4,0), (0,3) gives 12 / 2 = 6.
        return Math.abs((p1.x * p2.y + p2.x * p.y + p.x * p1.y - p2.x * p1.y - p.x * p2.y - p1.x * p.y) / 2.0);
    }
}
