/*
 * A named pair of optional fill and stroke colors that builds Paint objects through
 * DisplayUtils.createPaint. A null color gives a null Paint instead of one.
 */
package com.raldetix.biaoqingme.data;

import android.graphics.Paint;

import com.raldetix.biaoqingme.util.DisplayUtils;

public class PaintStyle {

	public String label;
	public Integer fillColor;
	public Integer strokeColor;
	
	public PaintStyle(final String label, final Integer fillColor, final Integer strokeColor){
		this.label = label;
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
	}
	public PaintStyle(){
		super();
	}
	
	public Paint getFillPaint(){
		return fillColor == null ? null : DisplayUtils.createPaint(fillColor.intValue());
	}
	public Paint getStrokePaint(){
		return strokeColor == null ? null : DisplayUtils.createPaint(strokeColor.intValue());
	}
}
