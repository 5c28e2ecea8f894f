/*
 * Gson-mapped question with only an id and text, both read-only after deserialization; it extends
 * BaseQuestion like the radio and emoji kinds.
 */
package com.ralvevex.app7548.model.feedback;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimpleQuestion extends BaseQuestion implements Serializable {

    @SerializedName("simpleQuestionId")
    private int simpleQuestionId;
    @SerializedName("text")
    private String text;

    public int getSimpleQuestionId() {
        return simpleQuestionId;
    }

    public String getText() {
        return text;
    }
}
