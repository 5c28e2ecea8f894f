/*
 * Feature switches and options for the app, read from the "settings" object inside AppConfig.
 * Booleans absent from the JSON stay false and the two long periods stay 0, so a partial payload
 * leaves features off rather than on. Setters exist only for some values (prices, shop, booking,
 * feed posting, share URL and config, payment providers), which lets code override them after
 * parsing. toString reports only a subset of the fields.
 */
package com.ralvevex.app7548.model.settings;

import com.ralvevex.app7548.model.shop.purchase.PaymentProvider;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppSettings {

    @SerializedName("isPricesHidden") private boolean mIsPricesHidden;
    @SerializedName("isShopAvailable") private boolean mIsShopAvailable;
    @SerializedName("isBookingAvailable") private boolean mIsBookingAvalilable;
    @SerializedName("canUserPostFeed") private boolean mCanUserPostFeed;
    @SerializedName("isAlbumsOnlyShown") private boolean mIsAlbumsOnlyShown;
    @SerializedName("isDeliveryPaymentAvailable") private boolean mIsDeliveryPaymentAvailable;
    @SerializedName("isCreditCardPaymentAvailable") private boolean mIsCreditCardPaymentAvailable;
    @SerializedName("isCashPaymentAvailable") private boolean mIsCashPaymentAvailable;
    @SerializedName("hasPurchaseFeedback") private boolean mHasPurchaseFeedback;
    /**
     * Built by Gson from availablePaymentProviders; null when that key is missing, and replaced
     * whole by setPaymentProviders.
     */
    @SerializedName("availablePaymentProviders") private List<PaymentProvider> mPaymentProviders;
    /**
     * The Java name differs from the JSON key "shareUrl"; only the annotation affects parsing.
     */
    @SerializedName("shareUrl") private String mSharedUrl;
    @SerializedName("hasBookingFeedback") private boolean mHasBookingFeedback;
    @SerializedName("share") private ShareConfig mShare;
    @SerializedName("isShopAsCatalog") private boolean mIsShopAsCatalog;
    /**
     * The Ms suffix is not enforced: the JSON number is stored unchanged, so 3600000 reads as one
     * hour only if the server sends milliseconds.
     */
    @SerializedName("bookingCancellationTime") private long mBookingCancellationTimeMs;
    @SerializedName("isPickFromStoreAvailable") private boolean mIsPickFromStoreAvailable;
    @SerializedName("hideCommentsAndLikes") private boolean mHideCommentsAndLikes;
    @SerializedName("isShopAvailableAllTime") private boolean mIsShopAvailableAllTime;
    /**
     * Stored unchanged like the cancellation time; a missing key leaves 0.
     */
    @SerializedName("upfrontBookingPeriod") private long mUpfrontBookingPeriodMs;

    public boolean isShopAsCatalog() {
        return mIsShopAsCatalog;
    }

    public String getSharedUrl() {
        return mSharedUrl;
    }

    public void setSharedUrl(String sharedUrl) {
        mSharedUrl = sharedUrl;
    }

    public boolean hasBookingFeedback() {
        return mHasBookingFeedback;
    }

    public boolean hasPurchaseFeedback() {
        return mHasPurchaseFeedback;
    }

    public ShareConfig getShareConfig() {
        return mShare;
    }

    public void setShareConfig(ShareConfig share) {
        mShare = share;
    }

    public void setIsPricesHidden(boolean isPricesHidden) {
        mIsPricesHidden = isPricesHidden;
    }

    public boolean isPricesHidden() {
        return mIsPricesHidden;
    }

    public void setIsShopAvailable(boolean isShopAvailable) {
        mIsShopAvailable = isShopAvailable;
    }

    public boolean isShopAvailable() {
        return mIsShopAvailable;
    }

    public void setIsBookingAvailable(boolean isBookingAvailable) {
        mIsBookingAvalilable = isBookingAvailable;
    }

    public boolean isBookingAvailable() {
        return mIsBookingAvalilable;
    }

    public boolean isAlbumsOnlyShown() {
        return mIsAlbumsOnlyShown;
    }

    public void setCanUserPostFeed(boolean canUserPostFeed) {
        mCanUserPostFeed = canUserPostFeed;
    }

    public boolean canUserPostFeed() {
        return mCanUserPostFeed;
    }

    public boolean isDeliveryPaymentAvailable() {
        return mIsDeliveryPaymentAvailable;
    }

    public boolean isPickFromStoreAvailable() { return mIsPickFromStoreAvailable; }

    public boolean isCreditCardPaymentAvailable() {
        return mIsCreditCardPaymentAvailable;
    }

    public boolean isCashPaymentAvailable() {
        return mIsCashPaymentAvailable;
    }

    public boolean isShopAvailableAllTime() {
        return mIsShopAvailableAllTime;
    }

    /**
     * Returns the raw parsed number with no unit conversion.
     */
    public long upfrontBookingPeriodMs() {
        return mUpfrontBookingPeriodMs;
    }

    /**
     * Returns 0 when the key was absent from the JSON.
     */
    public long bookingCancellationTimeMs() {
        return mBookingCancellationTimeMs;
    }

    public List<PaymentProvider> getPaymentProviders() {
        return mPaymentProviders;
    }

    public void setPaymentProviders(List<PaymentProvider> paymentProviders) {
        mPaymentProviders = paymentProviders;
    }

    public boolean hideCommentsAndLikes() {
        return mHideCommentsAndLikes;
    }

    /**
     * Covers only four flags and the payment providers, so the remaining settings never show up in
     * this output.
     */
    @Override
    public String toString() {
        return AppSettings.class.getSimpleName() + ", isPricesHidden<" + mIsPricesHidden + ">"
                + ", isShopAvailable<" + mIsShopAvailable + ">, isBookingAvailable<" + mIsBookingAvalilable + ">"
                + ", canUserPostFeed<" + mCanUserPostFeed + ">, paymentProviders<" + mPaymentProviders + ">";
    }
}
