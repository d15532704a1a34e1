/*
 * A plain bean in which each field is set, and mostly read, through its own accessor. Every field
 * is a String, which keeps the class serializable without custom writeObject code.
 */
package com.raldetix.biaoqingme.data;

import java.io.Serializable;

/**
 * One banner of the shop page, with its strings as the shop list gives them. It is Serializable,
 * so any field added here must also be serializable, or writing an instance fails.
 */
public class ShopBanner implements Serializable{

	/**
	 * All fields are private and start null, and an unset field is serialized as null.
	 */
	private String id;
	private String bannerName;
	private String photoPath;
	private String visitUrl;
	/**
	 * The colour is kept as the string the list gives and is not parsed here.
	 */
	private String bannerColor;
	private String orderCode;
	
	
	/**
	 * id and orderCode are set here like the others and travel with the object when it is
	 * serialized.
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	public String getBannerName() {
		return bannerName;
	}
	
	public void setBannerName(String bannerName) {
		this.bannerName = bannerName;
	}
	
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	
	public String getPhotoPath() {
		return photoPath;
	}
	
	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
	
	public String getVisitUrl() {
		return visitUrl;
	}
	
	public void setVisitUrl(String visitUrl) {
		this.visitUrl = visitUrl;
	}
	
	public String getBannerColor() {
		return bannerColor;
	}
	
	public void setBannerColor(String bannerColor) {
		this.bannerColor = bannerColor;
	}
	
	
}
