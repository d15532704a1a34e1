/*
 * Carries one backdrop between Android components as a Parcelable. writeToParcel writes the six
 * strings and then the two ints, and CREATOR reads them back in that same order.
 */
package com.raldetix.biaoqingme.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A danmaku backdrop from the server's list: imageUrl is its picture in the list, gifUrl the GIF
 * that is downloaded and shown behind the sticker, faceX and faceY where the sticker sits on the
 * 640x500 backdrop.
 */
public class BackdropItem implements Parcelable {
    public String id;
    public String title;
    public String imageUrl;
    public String gifUrl;
    public String orderCode;
    public String visitType;
    public int faceX;
    public int faceY;

    /**
     * createFromParcel must read the fields in exactly the order writeToParcel writes them. A
     * field added to one side and not the other shifts every later read.
     */
    public static final Parcelable.Creator<BackdropItem> CREATOR = new Parcelable.Creator<BackdropItem>() {
        @Override
        public BackdropItem createFromParcel(Parcel in) {
            BackdropItem item = new BackdropItem();
            // readString gives back null for a field that was written as null, so unset strings
            // survive the trip.
            item.id = in.readString();
            item.title = in.readString();
            item.imageUrl = in.readString();
            item.gifUrl = in.readString();
            item.orderCode = in.readString();
            item.visitType = in.readString();
            item.faceX = in.readInt();
            item.faceY = in.readInt();
            return item;
        }

        @Override
        public BackdropItem[] newArray(int size) {
            return new BackdropItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(title);
        out.writeString(imageUrl);
        out.writeString(gifUrl);
        out.writeString(orderCode);
        out.writeString(visitType);
        // The ints go last and in this order, faceX then faceY, to match the reads in CREATOR.
        out.writeInt(faceX);
        out.writeInt(faceY);
    }
}
