/*
 * Holds an integer width and height, filled by Gson from the keys "width" and "height", by the
 * setters, or by copying, and derives an aspect ratio from them. A size counts as valid only when
 * both sides are positive; otherwise aspectRatio falls back to 16:9. Both clone and the copy
 * constructor build a new object holding the same two ints. The Parcelable form writes the width
 * and then the height.
 */
package com.ralvevex.app7548.model.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class MediaSize implements Serializable, Cloneable, Parcelable {

    /**
     * 16f / 9f is about 1.778, returned whenever either side is zero or negative.
     */
    private final static float DEFAULT_ASPECT_RATIO = 16f / 9f;

    @SerializedName("width")
    private int mWidth;
    @SerializedName("height")
    private int mHeight;

    public MediaSize() {
    }

    /**
     * Builds a fresh instance instead of calling super.clone, so this path never throws
     * CloneNotSupportedException.
     */
    @Override
    public Object clone() {
        MediaSize mediaSize = new MediaSize();
        mediaSize.mWidth = mWidth;
        mediaSize.mHeight = mHeight;
        return mediaSize;
    }

    /**
     * The argument must not be null, or reading its fields throws NullPointerException.
     */
    public MediaSize(MediaSize mediaSize) {
        mWidth = mediaSize.mWidth;
        mHeight = mediaSize.mHeight;
    }

    public int width() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int height() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public boolean isValid() {
        return (mWidth > 0 && mHeight > 0);
    }

    /**
     * Both sides are cast before dividing to avoid integer division: 1920 by 1080 gives about
     * 1.778 instead of 1, while a width of 0 returns the 16:9 default.
     */
    public float aspectRatio() {
        if (isValid()) {
            return (float) mWidth / (float) mHeight;
        }
        return DEFAULT_ASPECT_RATIO;
    }

    @Override
    public String toString() {
        return "" + MediaSize.class.getSimpleName() + "width<" + mWidth + ">, height<" + mHeight + ">";
    }

    // --- Parcelable ---------------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
    }

    protected MediaSize(Parcel in) {
        mWidth = in.readInt();
        mHeight = in.readInt();
    }

    public static final Parcelable.Creator<MediaSize> CREATOR = new Parcelable.Creator<MediaSize>() {
        @Override
        public MediaSize createFromParcel(Parcel source) {
            return new MediaSize(source);
        }

        @Override
        public MediaSize[] newArray(int size) {
            return new MediaSize[size];
        }
    };
}
