/*
 * Holds terms of use as a file name and a text body, both read from JSON by Gson and changeable
 * through setters.
 */
package com.ralvevex.app7548.model.about;

import com.google.gson.annotations.SerializedName;

public class TermsOfUse {

    @SerializedName("fileName")
    private String mFileName;

    @SerializedName("text")
    private String mText;

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}
