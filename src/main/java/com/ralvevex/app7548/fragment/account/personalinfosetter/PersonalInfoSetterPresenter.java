/*
 * Validates and submits the personal info entered in the dialog. attemptSetInfo stores the inputs
 * and checks only the blocks the view reports as visible. It then builds a ClientContactInfo from
 * those values and sends it through the RequestManager. On success the view is told first, and
 * then the same visible values are saved in the AccountManager; on failure the view shows an
 * error. Both managers come from the MenuController passed at construction.
 */
package com.ralvevex.app7548.fragment.account.personalinfosetter;

import android.support.annotation.StringRes;

import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.component.network.RequestManager;
import com.ralvevex.app7548.component.network.ResponseSubscriber;
import com.ralvevex.app7548.component.network.RetrofitException;
import com.ralvevex.app7548.model.account.ClientContactInfo;
import com.ralvevex.app7548.util.validation.ValidationUtilsKt;

import okhttp3.ResponseBody;

import timber.log.Timber;

class PersonalInfoSetterPresenter
        extends PersonalInfoSetterContract.Presenter {

    private final PersonalInfoSetterContract.View mView;
    private final RequestManager mRequestManager;
    private final AccountManager mAccountManager;

    /**
     * The inputs are kept in fields so the checks can read them. Each request keeps its own copy
     * for onSuccess to save after the response.
     */
    private String mFirstName;
    private String mLastName;
    private String mPhoneNumber;
    private String mEmail;

    PersonalInfoSetterPresenter(PersonalInfoSetterContract.View view, MenuController menuController) {
        mView = view;
        mRequestManager = menuController.getRequestManager();
        mAccountManager = menuController.getAccountManager();
    }

    @Override
    public void attemptSetInfo(String firstName, String lastName, String phoneNumber, String email) {
        Timber.d("attemptSetInfo");
        mFirstName = firstName;
        mLastName = lastName;
        mPhoneNumber = phoneNumber;
        mEmail = email;
        // When any block is disabled, nothing is validated or sent and the dialog just closes.
        if (mView.isContactInfoEnabled()) {
            final ClientContactInfo contactInfo = new ClientContactInfo();
            if (mView.isUserNameVisible()) {
                // The || stops at the first invalid name, so an empty first name is reported
                // without checking the last name. Any failure returns before the request, leaving
                // contactInfo unsent.
                if (!isFirstNameValid() || !isLastNameValid()) {
                    return;
                }
                contactInfo.setFirstName(mFirstName);
                contactInfo.setLastName(mLastName);
            }
            if (mView.isPhoneVisible()) {
                if (!isPhoneValid()) {
                    return;
                }
                contactInfo.setPhoneNumber(mPhoneNumber);
            }
            if (mView.isEmailVisible()) {
                if (!isEmailValid()) {
                    return;
                }
                contactInfo.setEmail(mEmail);
            }
            // Only visible blocks are set; with nothing visible, the request still goes out with
            // an empty ClientContactInfo.
            requestChangeContactInfo(contactInfo);
        } else {
            mView.closeDialog();
        }
    }

    private void requestChangeContactInfo(ClientContactInfo contactInfo) {
        Timber.d("requestChangeContactInfo");
        final String firstName = mFirstName;
        final String lastName = mLastName;
        final String phoneNumber = mPhoneNumber;
        final String email = mEmail;
        addSubscription(mRequestManager.changeContactInfo(contactInfo, new ResponseSubscriber<ResponseBody>() {

            @Override
            public void onSuccess(ResponseBody data) {
                Timber.d("requestChangeContactInfo, onSuccess");
                mView.onChangeContactInfoSuccess();
                // Visibility is read again when the response arrives, so a value is stored in the
                // account only for blocks still shown, matching what was put in contactInfo.
                if (mView.isUserNameVisible()) {
                    mAccountManager.setAccountUserName(firstName, lastName);
                }
                if (mView.isPhoneVisible()) {
                    mAccountManager.setAccountPhoneNumber(phoneNumber);
                }
                if (mView.isEmailVisible()) {
                    mAccountManager.setAccountEmail(email);
                }
            }

            @Override
            public void onError(RetrofitException e, @StringRes Integer messageResId,
                                String message) {
                Timber.e("requestChangeContactInfo, onError");
                // The resource id and message are passed on as received. The account and the input
                // fields stay unchanged, so Done can be tried again.
                mView.showErrorMessage(messageResId, message);
            }
        }));
    }

    private boolean isFirstNameValid() {
        // A name only has to be non-empty; the dialog trims it first, so "  " counts as empty.
        boolean result = !mFirstName.isEmpty();
        if (!result) {
            Timber.d("isFirstNameValid, firstName[" + mFirstName + "] is wrong");
            mView.showFirstNameInvalid();
        }
        return result;
    }

    private boolean isLastNameValid() {
        boolean result = !mLastName.isEmpty();
        if (!result) {
            Timber.d("isLastNameValid, lastName[" + mLastName + "] is wrong");
            mView.showLastNameInvalid();
        }
        return result;
    }

    private boolean isPhoneValid() {
        // The phone and email rules live in ValidationUtilsKt. The value arrives untrimmed, so
        // surrounding spaces reach the check.
        boolean isValidPhone = ValidationUtilsKt.isValidCellPhone(mPhoneNumber);
        if (!isValidPhone) {
            Timber.d("isPhoneValid, phone[" + mPhoneNumber + "] is wrong");
            mView.showPhoneInvalid();
        }
        return isValidPhone;
    }

    private boolean isEmailValid() {
        boolean isValidEmail = ValidationUtilsKt.isValidEmail(mEmail);
        if (!isValidEmail) {
            Timber.d("isEmailValid, email[" + mEmail + "] is wrong");
            mView.showEmailInvalid();
        }
        return isValidEmail;
    }
}
