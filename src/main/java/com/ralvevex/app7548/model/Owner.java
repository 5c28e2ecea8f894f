/*
 * Describes a user by id, user name and image name. Gson fills these from JSON, and they can also
 * be changed through plain setters. The class is Serializable, so an Owner can be stored or passed
 * as a serialized object.
 */
package com.ralvevex.app7548.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Owner implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized Owner data readable after compatible edits to the
     * class.
     */
    private static final long serialVersionUID = -8582294137399292245L;

    @SerializedName("id")
    private int mId;

    @SerializedName("userName")
    private String mUserName;

    @SerializedName("imageName")
    private String mImageName;

    public int id() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String userName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String imageName() {
        return mImageName;
    }

    public void setImageName(String imageName) {
        mImageName = imageName;
    }

    @Override
    public String toString() {
        return Owner.class.getSimpleName() +
                ", id<" + mId + "> " +
                "userName<" + mUserName + ">" +
                ", imageName<" + mImageName + ">";
    }
}
