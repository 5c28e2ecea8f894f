/*
 * Declares the contact-info screen's contract: the presenter takes first name, last name and
 * phone, and the view gets either success or an error toast.
 */
package com.ralvevex.app7548.fragment.account.usernamephonesetter;

import android.support.annotation.StringRes;

import com.ralvevex.app7548.base.fragment.BasePresenter;

interface UserNamePhoneContract {

    interface View {
        void onChangeContactInfoSuccess();
        void showErrorToast(@StringRes Integer error, String errorMessage);
    }

    abstract class Presenter extends BasePresenter {

        abstract void attemptSetInfo(String first, String last, String phone);
    }
}
