package com.raldetix.biaoqingme.data;

/**
 * The hair names of one face variant, picked from the hair lists by CameraCreateResultActivity.
 * Plain public fields with no checks, so any of them may be null.
 */
public class LabelEntry {
    /**
     * 发型 (faxing)
     */
    public String hair;
    /**
     * 后发 (houfa)
     */
    public String hairBack;
    public String hairFront;
}
