/*
 * One notification entry saying which user, by avatar and names, took which action and when. Gson
 * fills the fields, and the getters only read them. fullName delegates to the shared name helper,
 * and createMocked builds timed sample entries.
 */
package com.ralvevex.app7548.model.account;

import com.ralvevex.app7548.util.NameUtilsKt;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyNotificationModel implements Serializable {

    @SerializedName("userAvatarName")
    private String mUserAvatarName;

    @SerializedName("firstName")
    private String mFirstName;

    @SerializedName("lastName")
    private String mLastName;

    @SerializedName("action")
    private String mAction;

    /**
     * A boxed Long, so it stays null when the JSON has no actionTime. createMocked fills it with
     * epoch milliseconds from System.currentTimeMillis.
     */
    @SerializedName("actionTime")
    private Long mActionTime;

    public String getUserAvatarName() {
        return mUserAvatarName;
    }

    public String firstName() {
        return mFirstName;
    }

    public String lastName() {
        return mLastName;
    }

    /**
     * Uses the same NameUtilsKt.buildFullName helper as User and UserProfile, so names are
     * formatted the same way in all three.
     */
    public String fullName() {
        return NameUtilsKt.buildFullName(mFirstName, mLastName);
    }

    public String getAction() {
        return mAction;
    }

    public Long getActionTime() {
        return mActionTime;
    }

    /**
     * Builds count entries that share one avatar name, one pair of names and one action text built
     * from count. Entry i is stamped i*1000 milliseconds after the current time, so entry 3 is
     * three seconds later than entry 0.
     */
    public static List<MyNotificationModel> createMocked(int count) {
        List<MyNotificationModel> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            MyNotificationModel model = new MyNotificationModel();
            model.mUserAvatarName = "g8v0u1msi8t2v2pxjju90ongiv5lt5bawu45mtds2ur7p.jpeg";
            model.mFirstName = "FirstName";
            model.mLastName = "LastName";
            model.mAction = "had a test " + count + "times";
            model.mActionTime = System.currentTimeMillis() + i * 1000;
            result.add(model);
        }

        return result;
    }
}
