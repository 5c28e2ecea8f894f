/*
 * Carries an app's details as Gson parses them from JSON: names and images, website, email, phone
 * numbers, locations, description, daily schedules with an hour offset, a template type, terms of
 * use and social accounts. Other code reads it mostly through accessors, and setters exist only
 * for the cover photo and social links. Object and list fields stay null when the JSON omits them,
 * and int fields stay zero.
 */
package com.ralvevex.app7548.model.about;

import com.ralvevex.app7548.model.Location;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppDetailsModel {

    @SerializedName("name")
    private String mName;

    @SerializedName("imageName")
    private String mImageName;

    @SerializedName("imageIconName")
    private String mImageIconName;

    @SerializedName("websiteUrl")
    private String mWebSiteUrl;

    @SerializedName("locations")
    private List<Location> mLocations;

    @SerializedName("coverImage")
    private String mCoverPhoto;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("phoneNumbers")
    private List<PhoneNumber> mPhoneNumbers;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("dailySchedules")
    private List<DailySchedule> mDailySchedules;

    /**
     * Hour offset paired with dailySchedules, the same pair that ShopSchedule holds.
     */
    @SerializedName("timeOffsetInHours")
    private int mTimeOffsetInHours;

    @SerializedName("templateType")
    private int mTemplateType;

    @SerializedName("termsOfUse")
    private TermsOfUse mTermsOfUse;

    @SerializedName("businessSocialAccounts")
    private List<SocialLink> mSocialLinks;

    public String getCoverPhoto() {
        return mCoverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        mCoverPhoto = coverPhoto;
    }

    public String imageIconName() {
        return mImageIconName;
    }

    public String name() {
        return mName;
    }

    public String imageName() {
        return mImageName;
    }

    public int timeOffsetInHours() {
        return mTimeOffsetInHours;
    }

    public List<DailySchedule> dailySchedules() {
        return mDailySchedules;
    }

    public String email() {
        return mEmail;
    }

    public String description() {
        return mDescription;
    }

    public List<PhoneNumber> phoneNumbers() {
        return mPhoneNumbers;
    }

    public List<Location> locations() {
        return mLocations;
    }

    public int templateType() {
        return mTemplateType;
    }

    public String webSiteUrl() {
        return mWebSiteUrl;
    }

    /**
     * Returns null instead of throwing when the JSON has no termsOfUse object. The result is also
     * null when that object has no text.
     */
    public String termsOfUseText() {
        return mTermsOfUse == null ? null : mTermsOfUse.getText();
    }

    public List<SocialLink> getSocialLinks() {
        return mSocialLinks;
    }

    public void setSocialLinks(List<SocialLink> socialLinks) {
        mSocialLinks = socialLinks;
    }
}
