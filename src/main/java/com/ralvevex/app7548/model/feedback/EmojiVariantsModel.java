/*
 * Gson-mapped emoji option with a variant number and an image URL read from the "emojiUrl" key.
 */
package com.ralvevex.app7548.model.feedback;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmojiVariantsModel implements Serializable {

    @SerializedName("variant")
    private int variant;
    @SerializedName("emojiUrl")
    private String url;

    /**
     * Starts false and changes only via setAnimated; unlike the other two fields it carries no
     * JSON key annotation.
     */
    private boolean mIsAnimated = false;

    public boolean isAnimated() {
        return mIsAnimated;
    }

    public void setAnimated(boolean animated) {
        this.mIsAnimated = animated;
    }

    public int getVariant() {
        return variant;
    }

    public String getUrl() {
        return url;
    }
}
