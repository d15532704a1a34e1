package com.raldetix.biaoqingme.data;

import java.io.Serializable;

/**
 * Every field, size and version included, is a raw string with no parsing. time, extra and tag
 * have setters but no getters.
 */
public class EmojiMeta implements Serializable{

	private String time;
	private String icon;
	private String url;
	private String extra;
	private String title;
	private String author;
	private String desc;
	private String badge;
	private String tag;
	private String version;
	private String size;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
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
	
	public void setTime(String time) {
		this.time = time;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	
	
	
}
