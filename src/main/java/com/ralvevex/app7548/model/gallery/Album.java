/*
 * Read-only album summary filled by Gson from the keys id, imageName, amountOfFiles and name. A
 * missing key leaves an int field at 0 and a string field null.
 */
package com.ralvevex.app7548.model.gallery;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Album implements Serializable {

    private static final long serialVersionUID = 1184343365738615940L;

    @SerializedName("id")
    private int mId;
    @SerializedName("imageName")
    private String mImageName;
    /**
     * The JSON key "amountOfFiles" maps to mItemsCount, so the wire name and the Java name differ.
     */
    @SerializedName("amountOfFiles")
    private int mItemsCount;
    @SerializedName("name")
    private String mName;

    public int getId() {
        return mId;
    }

    public String getImageName() {
        return mImageName;
    }

    public int getItemsCount() {
        return mItemsCount;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        // The name field is left out of this string.
        return "" + Album.class.getSimpleName() + ", id<" + mId + ">, imageName<" + mImageName + ">, itemsCount<" + mItemsCount + ">";
    }
}
