package com.ralvevex.app7548.model.about;

import com.google.gson.annotations.SerializedName;

/**
 * A business's social network account: the page to open and the icon to show.
 */
public class SocialLink {

    @SerializedName("url")
    private String mUrl;
    @SerializedName("iconPath")
    private String mIconPath;

    public String getUrl() {
        return mUrl;
    }

    public String getIconPath() {
        return mIconPath;
    }

    @Override
    public String toString() {
        return SocialLink.class.getSimpleName() + ", url<" + mUrl + ">, iconPath<" + mIconPath + ">";
    }
}
