/*
 * A holder with no behaviour: every field is public and starts null, so code that reads it must
 * check each part before drawing.
 */
package com.raldetix.biaoqingme.data;

/**
 * The default face's parts as the sticker renderer draws them, one FaceItem per part type, filled
 * by FaceDataAccess.buildFaceSet. Parts the face does not use stay null. face is the face shape
 * (lianxing), feature its feature marks (tezheng), beard the beard (huzi), eyebrow the brows
 * (meimao), glasses the glasses (yanjing1) and hair the male hair (faxing).
 */
public class FaceList {
    public FaceItem hairBack;
    public FaceItem face;
    public FaceItem feature;
    public FaceItem beard;
    public FaceItem eye;
    public FaceItem eyebrow;
    public FaceItem hairFront;
    public FaceItem nose;
    public FaceItem mouth;
    public FaceItem glasses;
    /**
     * hair is a field apart from hairBack and hairFront, and nothing here stops more than one of
     * them being set.
     */
    public FaceItem hair;
}
