/*
 * Defines the two sides of the personal info dialog. The view reports which blocks are shown and
 * displays per-field errors, and the presenter validates and submits the inputs.
 */
package com.ralvevex.app7548.fragment.account.personalinfosetter;

import android.support.annotation.StringRes;

import com.ralvevex.app7548.base.fragment.BasePresenter;

interface PersonalInfoSetterContract {

    interface View {

        void closeDialog();

        boolean isContactInfoEnabled();

        boolean isUserNameVisible();

        boolean isPhoneVisible();

        boolean isEmailVisible();

        void showFirstNameInvalid();

        void showLastNameInvalid();

        void showPhoneInvalid();

        void showEmailInvalid();

        void onChangeContactInfoSuccess();

        /**
         * Carries a string resource id and a raw message together, both taken from a failed
         * request.
         */
        void showErrorMessage(@StringRes Integer messageResId, String message);
    }

    abstract class Presenter extends BasePresenter {

        abstract void attemptSetInfo(String firstName, String lastName, String phoneNumber, String email);
    }
}
