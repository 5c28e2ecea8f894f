/*
 * Top-level app configuration that Gson parses in one pass and that holds every nested settings
 * object. Accessors return nested objects as they were parsed, so a key missing from the JSON
 * gives null. The isXValid helpers let callers check before use, while currencies() substitutes an
 * empty list instead. A few setters let code overwrite the auth popup flag, popups, terms file
 * name and settings after parsing.
 */
package com.ralvevex.app7548.model.settings;

import com.ralvevex.app7548.model.about.DailySchedule;
import com.ralvevex.app7548.model.about.SocialLink;
import com.ralvevex.app7548.model.about.TermsOfUse;
import com.ralvevex.app7548.model.settings.deliveryprovider.DeliveryProvider;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("PMD.UseVarargs")
public class AppConfig {

    /**
     * Shared by the getter and setAuthPopupEnable, so code can override the parsed value.
     */
    @SerializedName("isAuthPopupEnable") private boolean isAuthPopupEnable;
    /**
     * An int, so the offset is held in whole hours, e.g. 3 for a three-hour shift.
     */
    @SerializedName("timeOffsetInHours") private int mTimeOffsetInHours;
    @SerializedName("sessions") private List<DailySchedule> mDailySchedules;
    @SerializedName("currencies") private List<Currency> mCurrencies;
    @SerializedName("appBrand") private AppBrand mBrand;
    @SerializedName("style") private AppStyle mAppStyle;
    @SerializedName("settings") private AppSettings mSettings;
    @SerializedName("termsOfUseFileName") private String mTermsOfUseFileName;
    @SerializedName("shipmentProviders") private List<DeliveryProvider> mDeliveryProviders;
    @SerializedName("termsOfUse") private TermsOfUse mTermsOfUse;
    @SerializedName("bookingSettingsConfig") private BookingConfig mBookingConfig;
    @SerializedName("isKramer") private boolean mIsKramer;
    @SerializedName("isPrivate") private boolean mIsPrivate;
    @SerializedName("appPopups") private List<AppPopup> mAppPopups;
    @SerializedName("businessSocialAccounts") private List<SocialLink> mSocialLinks;

    public boolean isAuthPopupEnable() {
        return isAuthPopupEnable;
    }

    public void setAuthPopupEnable(boolean authPopupEnable) {
        isAuthPopupEnable = authPopupEnable;
    }

    public AppStyle getAppStyle() {
        return mAppStyle;
    }

    public List<AppPopup> getAppPopups() {
        return mAppPopups;
    }

    public void setAppPopups(List<AppPopup> mAppPopups) {
        this.mAppPopups = mAppPopups;
    }

    public TermsOfUse getTermsOfUse() {
        return mTermsOfUse;
    }

    public int timeOffsetInHours() {
        return mTimeOffsetInHours;
    }

    /**
     * Unlike currencies(), this returns null when the "sessions" key is missing; call
     * isDailySchedulesValid first.
     */
    public List<DailySchedule> dailySchedules() {
        return mDailySchedules;
    }

    /**
     * True only when the list exists and has at least one entry, so "sessions": [] counts as
     * invalid just like a missing key.
     */
    public boolean isDailySchedulesValid() {
        return isListValid(mDailySchedules);
    }

    public List<Currency> currencies() {
        // A null list yields a new empty ArrayList on each call, so adding to that list does not
        // change the config; a parsed list is returned itself and shared with the caller.
        return mCurrencies != null ? mCurrencies : new ArrayList<>();
    }

    public String getTermsOfUseFileName() {
        return mTermsOfUseFileName;
    }

    public void setTermsOfUseFileName(String termsOfUseFileName) {
        mTermsOfUseFileName = termsOfUseFileName;
    }

    public AppBrand brand() {
        return mBrand;
    }

    /**
     * Checks only that the brand object exists; a brand whose image names are null still passes.
     */
    public boolean isBrandValid() {
        return mBrand != null;
    }

    public AppSettings settings() {
        return mSettings;
    }

    public void setSettings(AppSettings settings) {
        mSettings = settings;
    }

    /**
     * Presence check only; the flags inside AppSettings are not inspected.
     */
    public boolean isSettingsValid() {
        return mSettings != null;
    }

    /**
     * Returns null when "shipmentProviders" is absent; isDeliveryProvidersValid covers both null
     * and empty.
     */
    public List<DeliveryProvider> deliveryProviders() {
        return mDeliveryProviders;
    }

    public boolean isDeliveryProvidersValid() {
        return isListValid(mDeliveryProviders);
    }

    /**
     * Takes a raw List so one helper serves lists of any element type; the ternary yields the same
     * value as the condition itself.
     */
    private boolean isListValid(List list) {
        return (list != null && !list.isEmpty()) ? true : false;
    }

    public BookingConfig bookingConfig() {
        return mBookingConfig;
    }

    public boolean isKramerApp() {
        return mIsKramer;
    }

    public boolean isPrivate() {
        return mIsPrivate;
    }

    public List<SocialLink> getSocialLinks() {
        return mSocialLinks;
    }

    /**
     * Concatenates every field, so nested objects appear through their own toString output.
     */
    @Override
    public String toString() {
        return "AppConfig{" +
                "isAuthPopupEnable=" + isAuthPopupEnable +
                ", mTimeOffsetInHours=" + mTimeOffsetInHours +
                ", mDailySchedules=" + mDailySchedules +
                ", mCurrencies=" + mCurrencies +
                ", mBrand=" + mBrand +
                ", mAppStyle=" + mAppStyle +
                ", mSettings=" + mSettings +
                ", mTermsOfUseFileName='" + mTermsOfUseFileName + '\'' +
                ", mDeliveryProviders=" + mDeliveryProviders +
                ", mTermsOfUse=" + mTermsOfUse +
                ", mBookingConfig=" + mBookingConfig +
                ", mIsKramer=" + mIsKramer +
                ", mIsPrivate=" + mIsPrivate +
                ", mAppPopups=" + mAppPopups +
                ", mSocialLinks=" + mSocialLinks +
                '}';
    }
}
