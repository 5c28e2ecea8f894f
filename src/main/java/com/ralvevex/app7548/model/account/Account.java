/*
 * Holds one account's profile as Gson reads and writes it through the SerializedName keys, and is
 * Serializable so a whole instance can be stored or passed on. Settings and address are nested
 * AccountSettings and AccountAddress objects. The birthday is kept as the raw string and converted
 * to and from Joda DateTime only in its getter and setter. userName builds a display name from the
 * two name fields, and isValidForPurchaseOrBooking checks that four contact fields are filled.
 */
package com.ralvevex.app7548.model.account;

import com.ralvevex.app7548.util.Utils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

public class Account implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
     * adding members does not on its own make earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = -9205381642569744360L;

    @SerializedName("id")
    private int mId;

    @SerializedName("phoneNumber")
    private String mPhoneNumber;

    @SerializedName("imageName")
    private String mImageName;

    @SerializedName("backgroundImage")
    private String mCoverImageName;

    @SerializedName("firstName")
    private String mFirstName;

    @SerializedName("lastName")
    private String mLastName;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("gender")
    private int mGender;

    @SerializedName("birthday")
    private String mBirthday;

    @SerializedName("settings")
    private AccountSettings mAccountSettings;

    @SerializedName("address")
    private AccountAddress mAccountAddress;

    public int id() {
        return mId;
    }

    public String phoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public String imageName() {
        return mImageName;
    }

    public void setImageName(String imageName) {
        this.mImageName = imageName;
    }

    public String coverImageName() {
        return mCoverImageName;
    }

    public void setCoverImageName(String coverImageName) {
        mCoverImageName = coverImageName;
    }

    public String firstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String lastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String userName() {
        // "Unknown" is returned only when both names are null or empty. If only one name is set it
        // is returned alone. Otherwise the names are joined with one space.
        if (Utils.isEmptyOrNullString(mFirstName) && Utils.isEmptyOrNullString(mLastName)) {
            return "Unknown";
        } else if (Utils.isEmptyOrNullString(mLastName)) {
            return mFirstName;
        } else if (Utils.isEmptyOrNullString(mFirstName)) {
            return mLastName;
        } else {
            return mFirstName + " " + mLastName;
        }
    }

    /**
     * All four of first name, last name, email and phone must be non-null and non-empty; address,
     * birthday, gender and settings are not checked.
     */
    public boolean isValidForPurchaseOrBooking() {
        return !Utils.isEmptyOrNullString(firstName())
                && !Utils.isEmptyOrNullString(lastName())
                && !Utils.isEmptyOrNullString(email())
                && !Utils.isEmptyOrNullString(phoneNumber());
    }

    public String email() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public DateTime birthday() {
        // A null string gives null, but an empty or malformed string makes Joda's DateTime.parse
        // throw IllegalArgumentException.
        return mBirthday == null ? null : DateTime.parse(mBirthday);
    }

    public void setBirthday(DateTime birthday) {
        // The pattern writes the date, the time down to milliseconds and a numeric zone offset.
        // The argument must not be null, because toString is called on it.
        mBirthday = birthday.toString("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    }

    public int gender() {
        return mGender;
    }

    public void setGender(int gender) {
        mGender = gender;
    }

    public AccountSettings settings() {
        return mAccountSettings;
    }

    public void setSettings(AccountSettings accountSettings) {
        mAccountSettings = accountSettings;
    }

    public AccountAddress address() {
        return mAccountAddress;
    }

    public void setAddress(AccountAddress accountAddress) {
        mAccountAddress = accountAddress;
    }

    @Override
    public String toString() {
        // Gender and cover image are not printed; settings and address print through their own
        // toString.
        return Account.class.getSimpleName()
                + ", id<" + mId
                + ">, imageName<" + mImageName
                + ">, firstName<" + mFirstName
                + ">, lastName<" + mLastName
                + ">, email<" + mEmail
                + ">, phoneNumber<" + mPhoneNumber
                + ">, birthday<" + mBirthday
                + ">, settings<" + mAccountSettings
                + ">, address<" + mAccountAddress
                + ">";
    }

    /**
     * Codes stored in the gender field: 0 for male and 1 for female.
     */
    public interface Gender {
        int MALE = 0;
        int FEMALE = 1;
    }
}
