/*
 * Shared comment text that subclasses set and Gson writes as "text".
 */
package com.ralvevex.app7548.model.comment.newcomment;

import com.google.gson.annotations.SerializedName;

public class BaseNewCommentModel {

    @SerializedName("text")
    protected String mText;
}
