/*
 * A plain serializable holder of three strings, name, value and label, each with a getter and
 * setter that do no checks.
 */
package com.raldetix.biaoqingme.data;

import java.io.Serializable;

public class Label implements Serializable {
	private String name;
	private String value;
	private String label;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
