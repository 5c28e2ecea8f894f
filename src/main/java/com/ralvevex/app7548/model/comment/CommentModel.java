/*
 * Holds one comment as Gson reads it, with each field filled from the JSON key named in its
 * annotation. Replies nest as further CommentModel objects, so one comment can carry a whole tree.
 * Most fields have only getters; id, text and creation time can also be set.
 */
package com.ralvevex.app7548.model.comment;

import com.ralvevex.app7548.model.Owner;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentModel {

    @SerializedName("id")
    private int mId;
    @SerializedName("text")
    private String mText;
    @SerializedName("createdOn")
    private long mCreatedOn;
    @SerializedName("owner")
    private Owner mCommentOwner;
    @SerializedName("ownerType") 
    private int mOwnerType;
    @SerializedName("commentAnswers")
    private List<CommentModel> mCommentAnswers;
    @SerializedName("feedId")
    private int mFeedId;
    @SerializedName("parentCommentId")
    private int mParentCommentId;

    public int id() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String text() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public long createdOn() {
        return mCreatedOn;
    }

    public void setCreatedOn(long createdOn) {
        this.mCreatedOn = createdOn;
    }

    public Owner commentOwner() {
        return mCommentOwner;
    }

    public int ownerType() {
        return mOwnerType;
    }

    public List<CommentModel> commentAnswers() {
        return mCommentAnswers;
    }

    public int feedId() {
        return mFeedId;
    }

    public int parentCommentId() {
        return mParentCommentId;
    }

    /**
     * For example, a code of 1 gives true, while 2 or the default 0 for a missing key gives false.
     */
    public boolean isClient() {
        return (mOwnerType == 1);
    }
}
