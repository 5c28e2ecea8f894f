/*
 * A free-text question: a label and an EditText. setQuestion clears the previous input before
 * showing new text, so one view can be reused for a series of questions. getAnswer trims the input
 * and returns null when Utils.isEmptyOrNullString reports the trimmed text as empty.
 */
package com.ralvevex.app7548.view.questions;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.util.Utils;

public class SimpleQuestionView extends LinearLayout implements BaseQuestionView {

    private TextView mQuestionTv;
    private EditText mAnswerEt;

    public SimpleQuestionView(Context context) {
        super(context);
        init();
    }

    public SimpleQuestionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleQuestionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        View view = inflate(getContext(), R.layout.content_simple_question, this);
        ButterKnife.bind(this, view);
        mQuestionTv = (TextView) view.findViewById(R.id.simple_question_tv);
        mAnswerEt = (EditText) view.findViewById(R.id.simple_answer_et);
    }

    /**
     * Lets the caller react to the keyboard's action key, for example to move to the next
     * question.
     */
    public void setOnActionClickListener(TextView.OnEditorActionListener listener) {
        mAnswerEt.setOnEditorActionListener(listener);
    }

    public void setQuestion(String question) {
        // Cleared before the new question appears, so an answer to the last question is not
        // carried over.
        mAnswerEt.setText("");
        mQuestionTv.setText(question);
    }

    @Override
    public String getAnswer() {
        // Example: "  yes " gives "yes". Leading and trailing spaces never reach the caller.
        String answer = mAnswerEt.getText().toString().trim();
        return Utils.isEmptyOrNullString(answer) ? null : answer;
    }

    /**
     * Gives callers direct access to the field, for example for focus or keyboard handling.
     */
    public EditText getEditText() {
        return mAnswerEt;
    }
}
