/*
 * Holds a single ImageView reference and has no behavior of its own.
 */
package com.raldetix.biaoqingme.adapter;

import android.widget.ImageView;

class ImageHolder {
	ImageView image;
}
