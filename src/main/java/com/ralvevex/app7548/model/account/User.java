/*
 * A small mutable user record mapped by Gson: id, image name, first and last name, email and
 * phone. fromUserProfile builds one from a UserProfile, and fullName formats the two names with
 * the same shared helper the other models use.
 */
package com.ralvevex.app7548.model.account;

import com.ralvevex.app7548.util.NameUtilsKt;
import com.google.gson.annotations.SerializedName;

public final class User {

    @SerializedName("id")
    private int mId;

    @SerializedName("imageName")
    private String mImageName;

    @SerializedName("firstName")
    private String mFirstName;

    @SerializedName("lastName")
    private String mLastName;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("phoneNumber")
    private String mPhoneNumber;

    /**
     * Copies only the id, the image name and the two names, because UserProfile exposes no email
     * or phone. Those two fields stay null until their setters are called. userProfile must be
     * non-null.
     */
    public static User fromUserProfile(UserProfile userProfile) {
        User user = new User();
        user.mId = userProfile.id();
        user.mImageName = userProfile.imageName();
        user.mFirstName = (userProfile.firstName());
        user.mLastName = (userProfile.lastName());
        return user;
    }

    public int id() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String imageName() {
        return mImageName;
    }

    public void setImageName(String imageName) {
        mImageName = imageName;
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

    /**
     * Delegates to NameUtilsKt.buildFullName so a User shows the same name as the UserProfile it
     * was built from.
     */
    public String fullName() {
        return NameUtilsKt.buildFullName(mFirstName, mLastName);
    }

    public String email() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String phoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }
}
