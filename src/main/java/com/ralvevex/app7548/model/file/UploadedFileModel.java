/*
 * Describes a file the server has stored, by its file name, thumbnail and display name. All three
 * strings are filled by Gson from the annotated keys and are exposed only through getters. The
 * Parcelable form writes the strings in that order and the Parcel constructor reads them back in
 * the same order, so the two methods must change together. A null string is written as null and
 * read back as null.
 */
package com.ralvevex.app7548.model.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UploadedFileModel implements Parcelable {

    @SerializedName("fileName")
    private String mFileName;
    @SerializedName("thumbnail")
    private String mThumbnail;
    @SerializedName("displayName")
    private String mDisplayName;

    public String fileName() {
        return mFileName;
    }

    public String thumbnail() {
        return mThumbnail;
    }

    public String displayName() {
        return mDisplayName;
    }

    // --- Parcelable ---------------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mFileName);
        dest.writeString(this.mThumbnail);
        dest.writeString(this.mDisplayName);
    }

    /**
     * Leaves all three fields null until Gson or the Parcel constructor fills them.
     */
    public UploadedFileModel() {
    }

    protected UploadedFileModel(Parcel in) {
        this.mFileName = in.readString();
        this.mThumbnail = in.readString();
        this.mDisplayName = in.readString();
    }

    public static final Parcelable.Creator<UploadedFileModel> CREATOR = new Parcelable.Creator<UploadedFileModel>() {
        @Override
        public UploadedFileModel createFromParcel(Parcel source) {
            return new UploadedFileModel(source);
        }

        @Override
        public UploadedFileModel[] newArray(int size) {
            return new UploadedFileModel[size];
        }
    };
}
