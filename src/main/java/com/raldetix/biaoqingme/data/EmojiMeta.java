/*
 * A serializable bean that holds the descriptive fields of one emoji package and has no behaviour
 * beyond reading and writing them.
 */
package com.raldetix.biaoqingme.data;

import java.io.Serializable;

/**
 * Every field, materialType and visitUrl included, is a raw string with no parsing. updateTime,
 * zipUrl and tag have setters but no getters.
 */
public class EmojiMeta implements Serializable{

	/**
	 * The class declares no serialVersionUID, so adding, removing or retyping a field changes the
	 * computed one and makes previously serialized instances unreadable.
	 */
	private String updateTime;
	private String description;
	private String limit;
	private String zipUrl;
	private String id;
	private String icon;
	private String title;
	private String badge;
	private String tag;
	private String visitUrl;
	private String materialType;

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public void setZipUrl(String zipUrl) {
		this.zipUrl = zipUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBadge() {
		return badge;
	}

	public void setBadge(String badge) {
		this.badge = badge;
	}
 
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getVisitUrl() {
		return visitUrl;
	}

	public void setVisitUrl(String visitUrl) {
		this.visitUrl = visitUrl;
	}

	public String getMaterialType() {
		return materialType;
	}

	public void setMaterialType(String materialType) {
		this.materialType = materialType;
	}

	
	
	
}
