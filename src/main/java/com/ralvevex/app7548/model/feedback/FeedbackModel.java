/*
 * Gson-mapped feedback form with an id, name, integer type and show-time codes, an active flag, an
 * application id, and three separate question lists, one per question kind. The nested Type and
 * TypeOfShow interfaces each declare two named integer constants, 0 and 1, and every getter
 * returns the deserialized value directly.
 */
package com.ralvevex.app7548.model.feedback;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FeedbackModel implements Serializable {

    @SerializedName("feedbackId")
    private int feedbackId;
    /**
     * Each question list stays null when its key is missing from the JSON, so callers of the
     * getters must handle null as well as an empty list.
     */
    @SerializedName("simpleQuestions")
    private List<SimpleQuestion> simpleQuestions = null;
    @SerializedName("radioQuestions")
    private List<RadioQuestion> radioQuestions = null;
    @SerializedName("emojiQuestions")
    private List<EmojiQuestion> emojiQuestions = null;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private int type;
    @SerializedName("typeOfShow")
    private int typeOfShow;
    @SerializedName("isActive")
    private boolean isActive;
    @SerializedName("applicationId")
    private int applicationId;

    public int getFeedbackId() {
        return feedbackId;
    }

    public List<SimpleQuestion> getSimpleQuestions() {
        return simpleQuestions;
    }

    public List<RadioQuestion> getRadioQuestions() {
        return radioQuestions;
    }

    public List<EmojiQuestion> getEmojiQuestions() {
        return emojiQuestions;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getTypeOfShow() {
        return typeOfShow;
    }

    public boolean isActive() {
        return isActive;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public interface Type {
        int BOOKING = 0;
        int PURCHASE = 1;
    }

    public interface TypeOfShow {
        int BEFORE = 0;
        int AFTER = 1;
    }
}
