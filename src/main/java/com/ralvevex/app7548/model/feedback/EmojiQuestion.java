/*
 * Gson-mapped question holding an id, text and a list of emoji variants, read back through getters
 * only; fields absent from the JSON keep Java defaults of 0 or null. Extending BaseQuestion lets
 * it sit alongside the other question kinds.
 */
package com.ralvevex.app7548.model.feedback;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EmojiQuestion extends BaseQuestion implements Serializable {

    @SerializedName("emojiQuestionId")
    private int emojiQuestionId;
    @SerializedName("text")
    private String text;
    @SerializedName("variants")
    private List<EmojiVariantsModel> variants;

    public List<EmojiVariantsModel> getVariants() {
        return variants;
    }

    public int getEmojiQuestionId() {
        return emojiQuestionId;
    }

    public String getText() {
        return text;
    }
}
