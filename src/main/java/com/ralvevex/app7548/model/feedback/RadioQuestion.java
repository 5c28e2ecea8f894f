/*
 * Gson-mapped question with an id, text and a list of RadioButtonModel options; the list is null
 * when the JSON omits "radioButtons". It extends BaseQuestion like the simple and emoji kinds.
 */
package com.ralvevex.app7548.model.feedback;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RadioQuestion extends BaseQuestion implements Serializable {

    @SerializedName("radioQuestionId")
    private int radioQuestionId;
    @SerializedName("radioButtons")
    private List<RadioButtonModel> radioButtons = null;
    @SerializedName("text")
    private String text;

    public int getRadioQuestionId() {
        return radioQuestionId;
    }

    public List<RadioButtonModel> getRadioButtons() {
        return radioButtons;
    }

    public String getText() {
        return text;
    }
}
