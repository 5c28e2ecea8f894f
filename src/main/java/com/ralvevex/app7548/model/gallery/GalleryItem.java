/*
 * A gallery entry read by Gson, holding an id, an image name, a like flag and like and comment
 * counts. Only the like flag and the like count have setters; every other field is read-only.
 */
package com.ralvevex.app7548.model.gallery;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GalleryItem implements Serializable {

    private static final long serialVersionUID = 5172419993227461772L;

    /**
     * Has no SerializedName, so Gson matches it only under its own field name, and this class has
     * no setter for it.
     */
    private boolean mIsVideo;
    @SerializedName("id")
    private int mId;
    @SerializedName("imageName")
    private String mImageName;
    @SerializedName("isLiked")
    private boolean mIsLiked;
    @SerializedName("amountOfLikes")
    private int mLikesCount;
    @SerializedName("amountOfComments")
    private int mCommentsCount;

    public GalleryItem() {
    }

    public boolean isVideo() {
        return mIsVideo;
    }

    public int id() {
        return mId;
    }

    public String imageName() {
        return mImageName;
    }

    public void setIsLiked(boolean isLiked) {
        mIsLiked = isLiked;
    }

    public boolean isLiked() {
        return mIsLiked;
    }

    public void setLikesCount(int likesCount) {
        mLikesCount = likesCount;
    }

    public int likesCount() {
        return mLikesCount;
    }

    public int commentsCount() {
        return mCommentsCount;
    }

    @Override
    public String toString() {
        // Lists every field except mIsVideo.
        return "" + GalleryItem.class.getSimpleName() + ", id<" + mId + ">, mImageName<" + mImageName + ">"
                + ", mIsLiked<" + mIsLiked + ">, likesCount<" + mLikesCount + ">, commentsCount<" + mCommentsCount + ">";
    }
}
