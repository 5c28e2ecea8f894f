/*
 * Request body for editing a comment: Gson writes the comment id and the new text.
 */
package com.ralvevex.app7548.model.comment;

import com.google.gson.annotations.SerializedName;

public class EditCommentModel {

    @SerializedName("id")
    private int mId; // comment identifier, not user's

    @SerializedName("text")
    private String mText;

    public EditCommentModel(int id, String text) {
        this.mId = id;
        this.mText = text;
    }

    public int id() {
        return mId;
    }

    public String text() {
        return mText;
    }

    /**
     * Meant for logs; id 5 and text "hi" give "EditCommentModel, id<5>, text<hi>".
     */
    @Override
    public String toString() {
        return EditCommentModel.class.getSimpleName() + ", id<" + mId + ">, text<" + mText + ">";
    }
}
