/*
 * Exposes the generated Indicator attribute array under a nested Styleable class, so a view can
 * read its custom attributes by index.
 */
package com.raldetix.biaoqingme;

/**
 * Attribute sets of the app's own views (res/values/attrs.xml).
 */
public final class AttrResources {

    public static final class Styleable {
        /**
         * view.DotIndicator reads it by position: 0 count, 1 padding, 2 radius, 3 current colour,
         * 4 snap, 5 selected colour, 6 default colour.
         */
        public static final int[] Indicator = R.styleable.Indicator;
    }
}
