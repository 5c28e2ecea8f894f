/*
 * New comment on a feed entry; Gson writes the inherited text together with feedId.
 */
package com.ralvevex.app7548.model.comment.newcomment;

import com.google.gson.annotations.SerializedName;

public class FeedNewCommentModel extends BaseNewCommentModel {

    @SerializedName("feedId")
    private int mFeedId;

    /**
     * Fills the protected base text as well as the feed id.
     */
    public FeedNewCommentModel(int feedId, String text) {
        this.mFeedId = feedId;
        this.mText = text;
    }

    @Override
    public String toString() {
        return FeedNewCommentModel.class.getSimpleName() + ", feedId<" + mFeedId + ">, text<" + mText + ">";
    }
}
