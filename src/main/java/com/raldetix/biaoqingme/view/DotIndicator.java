/*
 * Draws a centred row of dots for pager pages, with the dot at currentPosition drawn in
 * currentColor and the rest in defaultColor. Size, spacing, count and colours come from XML
 * attributes or the setters, and each setter redraws the view. Registered as a ViewPager listener,
 * it follows page selection and records the scroll state.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.raldetix.biaoqingme.AttrResources;

/**
 * 圆点指示器
 *
 */
public class DotIndicator extends View   implements ViewPager.OnPageChangeListener{

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);


    private int currentPosition = 0;

    private int count = 0;

    private int padding = 0;

    private int radius = 1;

    /**
     * The XML constructors do not call initDefaults, so these initial values (gray current, white
     * default) apply when an attribute is left out.
     */
    private int currentColor = Color.GRAY;

    private int defaultColor = Color.WHITE;

    private int scrollState = 0;

    public DotIndicator(Context context) {
        super(context);
        initDefaults();
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public DotIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void initDefaults() {
        // Used only by the one-argument constructor.
        setDefaultColor(Color.GRAY);//这里注意 未显示颜色
        setCurrentColor(Color.DKGRAY);//这里注意 显示颜色
        setIndicatorRadius(1);
        setIndicatorPadding(0);
        setCount(0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, AttrResources.Styleable.Indicator);

        final int indexCount = attributes.getIndexCount();
        for(int i=0;i<indexCount;i++){
            final int attr = attributes.getIndex(i);
            // Attribute indices are matched by their number in the Indicator styleable: 0 count, 1
            // padding, 2 radius, 6 default colour. Both 3 and 5 set the current colour, and 4 is
            // ignored.
            switch (attr){
                case 0:
                    setCount(attributes.getInt(attr, 0));
                    break;
                case 1:
                    setIndicatorPadding(attributes.getDimensionPixelSize(attr, 0));
                    break;
                case 2:
                    setIndicatorRadius(attributes.getDimensionPixelSize(attr, 1));
                    break;
                case 6:
                    setDefaultColor(attributes.getColor(attr, Color.GRAY));
                    break;
                case 3:
                case 5:
                    setCurrentColor(attributes.getColor(attr, Color.DKGRAY));
                    break;
            }
        }
        attributes.recycle();
    }

    /**
     * 测量View 一线排列
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Natural height is one dot diameter plus padding above and below. Radius 4 and padding 6
        // give 20.
        int height = (this.radius + this.padding) * 2;  // 这里需要注意Padding有影响

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (heightMode){
            case MeasureSpec.AT_MOST:
                // AT_MOST caps the natural height, EXACTLY replaces it, and UNSPECIFIED keeps it.
                height = height < heightSize ? height : heightSize;
                break;
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            default:
                /* nothing */
        }

        setMeasuredDimension(width, height);
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        invalidate();
    }

    public void setIndicatorRadius(final int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setCurrentColor(final int color) {
        this.currentColor = color;
        invalidate();
    }

    public void setDefaultColor(final int defColor) {
        this.defaultColor = defColor;
        invalidate();
    }

    public void setIndicatorPadding(final int padding) {
        this.padding = padding;
        invalidate();
    }

    public void setCount(final int count) {
        this.count = count;
        invalidate();
    }

    public int getScrollState() {
        return scrollState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(count>=0){
            int width = getWidth();
            int top = getHeight()/2;
            // Dots are spaced 2*radius + padding apart, and the middle of the row sits at the
            // view's centre. Width 200, count 3, radius 4 and padding 6 give centres at 86, 100
            // and 114.
            int leftPosition = (width-(count-1)*(radius *2+padding))/2;
            for(int i=0;i<count;i++){
                paint.setColor( i==currentPosition ? currentColor : defaultColor);
                canvas.drawCircle(leftPosition,top,radius,paint);
                leftPosition = leftPosition+(radius*2+padding);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurrentPosition(position);
        // setCurrentPosition has already invalidated the whole view; this also marks the bottom
        // strip, one diameter high.
        invalidate(0,getHeight()-radius*2,getWidth(),getHeight());
    }
}
