/*
 * Gson-mapped radio option with an id and a string value, plus a selection flag that starts false
 * and is changed through setIsSelected.
 */
package com.ralvevex.app7548.model.feedback;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RadioButtonModel implements Serializable {

    @SerializedName("radioButtonId")
    private int radioButtonId;
    @SerializedName("value")
    private String value;

    /**
     * Selection state lives on the model itself, so one object carries both the server data and
     * the current choice.
     */
    private boolean mIsSelected = false;

    public boolean isSelected() {
        return mIsSelected;
    }

    public int getRadioButtonId() {
        return radioButtonId;
    }

    public String getValue() {
        return value;
    }

    public void setIsSelected(boolean isSelected) {
        this.mIsSelected = isSelected;
    }
}
