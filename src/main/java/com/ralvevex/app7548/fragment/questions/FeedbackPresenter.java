/*
 * Sends a feedback answer set through the request manager taken from the menu controller and
 * reports the outcome to the dialog. The request's subscription is registered with addSubscription
 * from BasePresenter; onSuccess calls the view's success callback, and onError passes the title
 * resource and message on unchanged.
 */
package com.ralvevex.app7548.fragment.questions;

import android.support.annotation.StringRes;

import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.component.network.RequestManager;
import com.ralvevex.app7548.component.network.ResponseSubscriber;
import com.ralvevex.app7548.component.network.RetrofitException;
import com.ralvevex.app7548.model.feedback.AnswerModel;

import okhttp3.ResponseBody;

class FeedbackPresenter extends FeedbackContract.Presenter {

    private final FeedbackContract.View mView;
    private final RequestManager mRequestManager;

    /**
     * The fragment is held only through the contract view, and the request manager is read once
     * here.
     */
    FeedbackPresenter(FeedbackDialogFragment fragment, MenuController menuController) {
        mView = fragment;
        mRequestManager = menuController.getRequestManager();
    }

    @Override
    public void sendFeedback(AnswerModel answerModel) {
        addSubscription(mRequestManager.sendAnswers(answerModel, new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                mView.onSendFeedbackSuccess();
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer titleResId, String message) {
                mView.showErrorMessage(titleResId, message);
            }
        }));
    }
}
