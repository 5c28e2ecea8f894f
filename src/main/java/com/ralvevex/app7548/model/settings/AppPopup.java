package com.ralvevex.app7548.model.settings;

import com.google.gson.annotations.SerializedName;

/**
 * A marketing popup from the app config. It shows when its trigger fires: on start (ANY) or when
 * the user opens the matching section. The action button needs both buttonTitle and url.
 */
public class AppPopup {

    @SerializedName("title") private String mTitle;
    @SerializedName("description") private String mDescription;
    @SerializedName("image") private String mImage;
    /**
     * Seconds between the trigger and the popup.
     */
    @SerializedName("delay") private int mDelay;
    @SerializedName("buttonTitle") private String mButtonTitle;
    @SerializedName("url") private String mUrl;
    @SerializedName("trigger") private TriggerType mTrigger;

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getImage() {
        return mImage;
    }

    public int getDelay() {
        return mDelay;
    }

    public String getButtonTitle() {
        return mButtonTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public TriggerType getTrigger() {
        return mTrigger;
    }

    @Override
    public String toString() {
        return AppPopup.class.getSimpleName() + ", title<" + mTitle + ">, trigger<" + mTrigger + ">, delay<" + mDelay + ">";
    }
}
