/*
 * Gson-mapped wrapper whose answer list is serialized under the JSON key "data"; the list stays
 * null until setQuestionAnswerBodies is called.
 */
package com.ralvevex.app7548.model.feedback;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswerModel {

    @SerializedName("data")
    List<QuestionAnswerBody> mQuestionAnswerBodies;

    public void setQuestionAnswerBodies(List<QuestionAnswerBody> questionAnswerBodies) {
        this.mQuestionAnswerBodies = questionAnswerBodies;
    }
}
