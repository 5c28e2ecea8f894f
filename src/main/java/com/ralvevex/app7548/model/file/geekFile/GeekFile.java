/*
 * Holds one file's names, url, type and media size in mutable fields. Gson fills them from the
 * listed JSON keys, or ToGeekFileConverter fills them through the setters, and
 * ToServerAttachmentConverter reads them back. As a Parcelable, writeToParcel flattens the five
 * fields and CREATOR rebuilds an instance through the protected Parcel constructor. A new field
 * must be written and read at the same position in both sequences.
 */
package com.ralvevex.app7548.model.file.geekFile;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app7548.model.file.MediaSize;
import com.google.gson.annotations.SerializedName;

/**
 * A product or page file. An image has only an image name; a video adds its video name and uses
 * the image as preview; a hosted video (type 6 or 7) has its page in url. type takes the
 * ServerAttachmentType codes.
 */
public class GeekFile implements Parcelable {

    @SerializedName("imageName")
    private String mImageName;
    @SerializedName("videoName")
    private String mVideoName;
    @SerializedName("url")
    private String mUrl;
    /**
     * Stays 0 when the JSON has no type key, because Gson builds the object with the no-arg
     * constructor and leaves absent fields at their defaults.
     */
    @SerializedName("type")
    private int mType;
    @SerializedName("mediaSize")
    private MediaSize mMediaSize;

    public GeekFile() {
    }

    public String getImageName() {
        return mImageName;
    }

    public void setImageName(String imageName) {
        mImageName = imageName;
    }

    public String getVideoName() {
        return mVideoName;
    }

    public void setVideoName(String videoName) {
        mVideoName = videoName;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public MediaSize getMediaSize() {
        return mMediaSize;
    }

    public void setMediaSize(MediaSize mediaSize) {
        mMediaSize = mediaSize;
    }

    @Override
    public String toString() {
        // Leaves out mediaSize, so two files that differ only in size print the same.
        return GeekFile.class.getSimpleName() + ", imageName<" + mImageName + ">, videoName<" + mVideoName
                + ">, url<" + mUrl + ">, type<" + mType + ">";
    }

    // --- Parcelable ---------------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor reads the fields back in this order.
        dest.writeString(mImageName);
        dest.writeString(mVideoName);
        dest.writeString(mUrl);
        dest.writeInt(mType);
        dest.writeParcelable(mMediaSize, flags);
    }

    protected GeekFile(Parcel in) {
        mImageName = in.readString();
        mVideoName = in.readString();
        mUrl = in.readString();
        mType = in.readInt();
        // MediaSize's own class loader lets the parcel find that class when reading; a null
        // written by writeParcelable reads back as null.
        mMediaSize = in.readParcelable(MediaSize.class.getClassLoader());
    }

    public static final Parcelable.Creator<GeekFile> CREATOR = new Parcelable.Creator<GeekFile>() {
        @Override
        public GeekFile createFromParcel(Parcel source) {
            return new GeekFile(source);
        }

        @Override
        public GeekFile[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new GeekFile[size];
        }
    };
}
