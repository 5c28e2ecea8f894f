/*
 * Pairs a presenter that sends a finished set of answers with a view that gets either a success
 * callback or an error title and message.
 */
package com.ralvevex.app7548.fragment.questions;

import android.support.annotation.StringRes;

import com.ralvevex.app7548.base.fragment.BasePresenter;
import com.ralvevex.app7548.model.feedback.AnswerModel;

interface FeedbackContract {

    abstract class Presenter extends BasePresenter {

        abstract void sendFeedback(AnswerModel answerModel);
    }

    interface View {

        void showErrorMessage(@StringRes Integer titleResId, String message);

        void onSendFeedbackSuccess();
    }
}
