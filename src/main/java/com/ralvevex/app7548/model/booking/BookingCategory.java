package com.ralvevex.app7548.model.booking;

import com.google.gson.annotations.SerializedName;

/**
 * A booking category as read by Gson; only visible categories are listed to the user.
 */
public class BookingCategory {

    @SerializedName("id") private int mId;
    @SerializedName("title") private String mTitle;
    /**
     * A file name as received; null or empty when the category has no image.
     */
    @SerializedName("image") private String mImage;
    @SerializedName("isVisible") private boolean mIsVisible;

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getImage() {
        return mImage;
    }

    public boolean isVisible() {
        return mIsVisible;
    }
}
