package com.raldetix.biaoqingme.data;

import java.io.Serializable;

/**
 * Plain holder of one part's strings. It is Serializable, so any field added here must also be
 * serializable, or writing an instance fails.
 */
public class PartRecord implements Serializable{

	private String name;
	private String thumb;
	private String emoji;
	private String part;
	private String face;
	private String feature;
	
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getThumb() {
		return thumb;
	}
	
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	
	public void setFeature(String feature) {
		this.feature = feature;
	}
	
	public String getEmoji() {
		return emoji;
	}
	
	public void setEmoji(String emoji) {
		this.emoji = emoji;
	}
	
	public String getPart() {
		return part;
	}
	
	public void setPart(String part) {
		this.part = part;
	}
	
	public String getFace() {
		return face;
	}
	
	public void setFace(String face) {
		this.face = face;
	}
	
	
}
