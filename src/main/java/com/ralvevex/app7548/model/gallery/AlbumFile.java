/*
 * Describes one file inside an album as read from JSON: its type, file name and thumbnail, like
 * and comment counts, like flag, and an optional MediaSize and YouTube URL. The like flag and the
 * like count can be replaced through setters, while the comment count moves by one per call.
 * getPreviewImage picks which of the stored names to show as a preview, based on the type.
 */
package com.ralvevex.app7548.model.gallery;

import com.ralvevex.app7548.model.file.MediaSize;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlbumFile implements Serializable {

    @SerializedName("id")
    private int mId;
    @SerializedName("fileName")
    private String mFileName;
    @SerializedName("type")
    private AlbumFileType mType;
    @SerializedName("thumbnail")
    private String mThumbnail;
    @SerializedName("amountOfLikes")
    private int mAmountOfLikes;
    @SerializedName("amountOfComments")
    private int mAmountOfComments;
    @SerializedName("isLiked")
    private boolean mIsLiked;
    @SerializedName("mediaSize")
    private MediaSize mMediaSize;

    /**
     * Unlike the other fields this one has no m prefix; its JSON key is youTubeUrl.
     */
    @SerializedName("youTubeUrl")
    private String youTubeUrl;

    public MediaSize getMediaSize() {
        return mMediaSize;
    }

    public boolean isLiked() {
        return mIsLiked;
    }

    public void setIsLiked(boolean isLiked) {
        mIsLiked = isLiked;
    }

    public int getAmountOfLikes() {
        return mAmountOfLikes;
    }

    public void setAmountOfLikes(int amountOfLikes) {
        mAmountOfLikes = amountOfLikes;
    }

    public int getAmountOfComments() {
        return mAmountOfComments;
    }

    public void incrementAmountOfComments() {
        mAmountOfComments++;
    }

    /**
     * There is no lower bound, so calling this at 0 leaves -1.
     */
    public void decrementAmountOfComments() {
        mAmountOfComments--;
    }

    public int getId() {
        return mId;
    }

    public String getFileName() {
        return mFileName;
    }

    public AlbumFileType getType() {
        return mType;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public String getYouTubeUrl() {
        return youTubeUrl;
    }

    public void setYouTubeUrl(String youTubeUrl) {
        this.youTubeUrl = youTubeUrl;
    }

    /**
     * Images preview their own file name, and videos and URLs preview their thumbnail. SOUND,
     * CERTIFICATE, FILE, SCRIPT and a missing type all get an empty string; for example, type
     * VIDEO with thumbnail "a.jpg" returns "a.jpg".
     */
    public String getPreviewImage() {
        if (mType == null) {
            return "";
        }
        switch (mType) {
            case IMAGE:
                return mFileName;
            case VIDEO:
            case URL:
                return mThumbnail;
            default:
                return "";
        }
    }
}
