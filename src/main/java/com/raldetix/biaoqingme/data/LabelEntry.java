package com.raldetix.biaoqingme.data;

/**
 * Plain public fields with no checks, so any of them may be null.
 */
public class LabelEntry {
    /**
     * 类型
     */
    public String type;
    /**
     * 标签
     */
    public String value;
    public String name;
}
