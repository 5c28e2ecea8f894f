/*
 * Holds an app's id, name and locations as Gson parses them, read through accessors. The fields
 * are package-visible, so code in the same package can also set them.
 */
package com.ralvevex.app7548.model.about;

import com.ralvevex.app7548.model.Location;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppDetailsOnMapModel {

    @SerializedName("id")
    int mId;

    @SerializedName("name")
    String mName;

    @SerializedName("locations")
    List<Location> mLocations;

    public int id() {
        return mId;
    }

    public String name() {
        return mName;
    }

    public List<Location> locations() {
        return mLocations;
    }
}
