/*
 * Name, image name and comment of one staff member attached to a booking, read by Gson from the
 * "staffs" list; a key absent from the JSON leaves its field null.
 */
package com.ralvevex.app7548.model.history.appointment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppointmentStaff implements Serializable {

    @SerializedName("name") private String mName;
    @SerializedName("imageName") private String mImageName;
    @SerializedName("comment") private String mComment;

    public String getName() {
        return mName;
    }

    public String getImageName() {
        return mImageName;
    }

    public String getComment() {
        return mComment;
    }

}
