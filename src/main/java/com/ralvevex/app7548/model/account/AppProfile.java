/*
 * Gson maps the profile JSON into read-only fields exposed by getters. The full name is rebuilt
 * from the first and last name on each call.
 */
package com.ralvevex.app7548.model.account;

import com.ralvevex.app7548.util.NameUtilsKt;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in client's profile page: name, pictures, address and how many posts, purchases,
 * bookings and wishes the client has.
 */
public class AppProfile {

    @SerializedName("id")
    private int mId;
    @SerializedName("firstName")
    private String mFirstName;
    @SerializedName("lastName")
    private String mLastName;
    @SerializedName("imageName")
    private String mImageName;
    @SerializedName("backgroundImage")
    private String mBackgroundImage;
    /**
     * A nested object; it stays null when the JSON has no address.
     */
    @SerializedName("address")
    private AccountAddress mAddress;
    /**
     * This and the three counters below are primitive ints, so a counter missing from the JSON
     * reads as 0.
     */
    @SerializedName("amountOfFeeds")
    private int mAmountOfFeeds;
    @SerializedName("amountOfPurchases")
    private int mAmountOfPurchases;
    @SerializedName("amountOfBookings")
    private int mAmountOfBookings;
    @SerializedName("amountOfWishes")
    private int mAmountOfWishes;

    public int getId() {
        return mId;
    }

    /**
     * Built by the shared helper, so it reads as on the other profile screens.
     */
    public String getFullName() {
        // Rebuilt on every call from the two stored parts; nothing is cached.
        return NameUtilsKt.buildFullName(mFirstName, mLastName);
    }

    public String getImageName() {
        return mImageName;
    }

    public String getBackgroundImage() {
        return mBackgroundImage;
    }

    public AccountAddress getAddress() {
        return mAddress;
    }

    public int getAmountOfFeeds() {
        return mAmountOfFeeds;
    }

    public int getAmountOfPurchases() {
        return mAmountOfPurchases;
    }

    public int getAmountOfBookings() {
        return mAmountOfBookings;
    }

    public int getAmountOfWishes() {
        return mAmountOfWishes;
    }

    @Override
    public String toString() {
        // Uses the built full name rather than the raw first and last name fields.
        return AppProfile.class.getSimpleName() + ", id<" + mId + ">, name<" + getFullName() + ">";
    }
}
