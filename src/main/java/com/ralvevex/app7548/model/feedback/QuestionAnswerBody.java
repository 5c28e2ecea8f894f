/*
 * Outgoing answer record of a string value, a question id and a client id, set once in the
 * constructor and serialized by Gson under the keys "value", "questionId" and "clientId".
 */
package com.ralvevex.app7548.model.feedback;

import com.google.gson.annotations.SerializedName;

public class QuestionAnswerBody {

    @SerializedName("value")
    private String mValue;

    @SerializedName("questionId")
    private int mQuestionId;

    @SerializedName("clientId")
    private int mClientId;

    public QuestionAnswerBody(String value, int questionId, int clientId) {
        mValue = value;
        mQuestionId = questionId;
        mClientId = clientId;
    }

    public String getValue() {
        return mValue;
    }

    public int getQuestionId() {
        return mQuestionId;
    }

    public int getClientId() {
        return mClientId;
    }

    /**
     * Lists all three fields for logging; the value is wrapped in single quotes so leading or
     * trailing spaces stay visible, and a null value prints as null.
     */
    @Override
    public String toString() {
        return "QuestionAnswerBody{" +
                "mValue='" + mValue + '\'' +
                ", mQuestionId=" + mQuestionId +
                ", mClientId=" + mClientId +
                '}';
    }
}
