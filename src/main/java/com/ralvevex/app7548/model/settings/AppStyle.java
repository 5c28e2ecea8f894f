/*
 * Holds the template choice for each screen as a plain int read from the "style" object. Each
 * nested interface lists the values known for one screen. Feed, shop, gallery and booking know
 * three values, and main and login know two. TemplatePrivateLogin uses 1001 and 1002, which do not
 * overlap with the 0 and 1 of TemplateLogin.
 */
package com.ralvevex.app7548.model.settings;

import com.google.gson.annotations.SerializedName;

public class AppStyle {

    /**
     * A key missing from the JSON leaves its field at 0, which equals BLUEBERRY in every group
     * that defines it.
     */
    @SerializedName("feed") private int mFeedTemplate;
    @SerializedName("shop") private int mShopTemplate;
    @SerializedName("gallery") private int mGalleryTemplate;
    @SerializedName("booking") private int mBookingTemplate;
    @SerializedName("main") private int mMainTemplate;
    @SerializedName("login") private int mLoginTemplate;

    public interface TemplateFeed {
        int BLUEBERRY = 0;
        int SUBSTANCE = 1;
        int VIOLET_DREAMS = 2;
    }

    public interface TemplateShop {
        int BLUEBERRY = 0;
        int SUBSTANCE = 1;
        int VIOLET_DREAMS = 2;
    }

    public interface TemplateGallery {
        int BLUEBERRY = 0;
        int SUBSTANCE = 1;
        int VIOLET_DREAMS = 2;
    }

    public interface TemplateBooking {
        int BLUEBERRY = 0;
        int SUBSTANCE = 1;
        int VIOLET_DREAMS = 2;
    }

    public interface TemplateMain {
        int BLUEBERRY = 0;
        int SUBSTANCE = 1;
    }

    public interface TemplateLogin {
        int BLUEBERRY = 0;
        int SUBSTANCE = 1;
    }

    public interface TemplatePrivateLogin {
        int LOGIN_ONE = 1001;
        int LOGIN_TWO = 1002;
    }

    /**
     * Returns the raw int with no range check; compare it against TemplateFeed, as an unknown
     * value passes through unchanged.
     */
    public int templateFeedType() {
        return mFeedTemplate;
    }

    public int templateShopType() {
        return mShopTemplate;
    }

    public int templateGalleryType() {
        return mGalleryTemplate;
    }

    public int templateBookingType() {
        return mBookingTemplate;
    }

    /**
     * Only 0 and 1 are named for the main screen, so a 2 here matches no constant.
     */
    public int templateMainType() {
        return mMainTemplate;
    }

    /**
     * Compare against TemplateLogin; the TemplatePrivateLogin numbers are a separate range.
     */
    public int templateLoginType() {
        return mLoginTemplate;
    }

}
