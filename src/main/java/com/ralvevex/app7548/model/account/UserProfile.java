/*
 * Another user's public profile: identity fields, an optional chat conversation and a list of
 * feeds, filled by Gson and Serializable. All accessors are read-only. hasConversation lets
 * callers check for a chat before using conversation().
 */
package com.ralvevex.app7548.model.account;

import com.ralvevex.app7548.model.chat.search.chatconversation.ChatConversationModel;
import com.ralvevex.app7548.model.feed.FeedModel;
import com.ralvevex.app7548.util.NameUtilsKt;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserProfile implements Serializable {

    private static final long serialVersionUID = 1943870840634544236L;

    @SerializedName("id")
    private int mId;

    @SerializedName("imageName")
    private String mImageName;

    @SerializedName("firstName")
    private String mFirstName;

    @SerializedName("lastName")
    private String mLastName;

    /**
     * Filled from the "chat" key; it is null when the JSON has none, which is what hasConversation
     * tests.
     */
    @SerializedName("chat")
    private ChatConversationModel mConversation;

    /**
     * May be null when the JSON has no feeds. feeds() returns this same list reference, so changes
     * made through it show up in this object.
     */
    @SerializedName("feeds")
    private List<FeedModel> mFeeds;

    public int id() {
        return mId;
    }

    public String imageName() {
        return mImageName;
    }

    public String firstName() {
        return mFirstName;
    }

    public String lastName() {
        return mLastName;
    }

    public String fullName() {
        return NameUtilsKt.buildFullName(mFirstName, mLastName);
    }

    public List<FeedModel> feeds() {
        return mFeeds;
    }

    public ChatConversationModel conversation() {
        return mConversation;
    }

    public boolean hasConversation() {
        return mConversation != null;
    }

    @Override
    public String toString() {
        // Prints the id, the name from fullName and the conversation's toString; the feeds are
        // left out.
        return UserProfile.class.getSimpleName()
                + ", id<" + mId
                + ">, name<" + fullName()
                + ">, conversation<" + conversation()
                + ">";
    }
}
