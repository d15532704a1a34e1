/*
 * Holds small static helpers for views. It caches the screen size, turns dp into pixels and builds
 * a paint that tints a mask. It also walks a view tree to attach one click or touch listener to
 * the leaf views. screenWidth and screenHeight are 0 until init runs. dpToPx needs no init.
 */
package com.raldetix.biaoqingme.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DisplayUtils
{

    /**
     * Screen size in pixels, set by init.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // These are read once, so the values do not change when the display metrics change later.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Uses the system density, so it is right before init too (static initialisers call it).
     */
    public static int dpToPx(int dp)
    {
        // At density 2.75, 48 dp gives Math.round(132.0) = 132 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * A paint that draws a mask layer in the colour, keeping the layer's alpha.
     */
    public static Paint createPaint(int color)
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // SRC_IN keeps the colour of the filter and the alpha of what is drawn, so the mask's
        // shape is painted in one flat colour.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return paint;
    }

    /**
     * Sets the listener on every leaf view of the group, nested groups included.
     */
    public static void applyClickListener(ViewGroup group, View.OnClickListener listener)
    {
        // ViewGroups themselves get no listener; only their non-group children do, at any depth.
        for(int i = 0; i < group.getChildCount(); i++)
        {
            View child = group.getChildAt(i);
            if(child instanceof ViewGroup)
            {
                applyClickListener((ViewGroup)child, listener);
            } else
            {
                child.setOnClickListener(listener);
            }
        }
    }

    /**
     * Does the same as applyClickListener.
     */
    public static void bindClicks(ViewGroup group, View.OnClickListener listener)
    {
        applyClickListener(group, listener);
    }

    /**
     * Sets the listener on every TextView leaf of the group, nested groups included.
     */
    public static void applyTouchListener(ViewGroup group, View.OnTouchListener listener)
    {
        for(int i = 0; i < group.getChildCount(); i++)
        {
            View child = group.getChildAt(i);
            if(child instanceof ViewGroup)
            {
                applyTouchListener((ViewGroup)child, listener);
            } else
            if(child instanceof TextView)
            {
                child.setOnTouchListener(listener);
            }
        }
    }

    /**
     * Does the same as applyTouchListener.
     */
    public static void bindTouch(ViewGroup group, View.OnTouchListener listener)
    {
        applyTouchListener(group, listener);
    }

}
