/*
 * Shows a dialog that asks for the account's first and last name, phone and email, and hides each
 * block whose value the stored account already has. On Done the fragment reads the fields and
 * hands them to the presenter. The presenter then calls back to show a field error, an error
 * toast, or success. The MenuController taken from the host activity in onAttach supplies the
 * brand color, the account and the presenter's managers, so onAttach must run before
 * onCreateDialog. On success the dialog closes and a FinalizePurchaseEvent is posted on the
 * default EventBus.
 */
package com.ralvevex.app7548.fragment.account.personalinfosetter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.base.fragment.BasePresenter;
import com.ralvevex.app7548.model.account.Account;
import com.ralvevex.app7548.model.eventbus.shop.FinalizePurchaseEvent;
import com.ralvevex.app7548.util.Utils;
import com.ralvevex.app7548.util.extension.android.ActivityKt;
import com.ralvevex.app7548.util.toast.ShowToastHelperKt;
import com.ralvevex.app7548.view.AnimatedDialogFragment;
import com.ralvevex.app7548.view.EditTextUtils;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class PersonalInfoSetterDialogFragment
        extends AnimatedDialogFragment
        implements PersonalInfoSetterContract.View {

    public static final String TAG = "PersonalInfoSetterDialogFragment";

    @BindView(R.id.cancel)
    TextView mCancelView;
    @BindView(R.id.done)
    TextView mDoneView;

    @BindView(R.id.user_name_block)
    View mUserNameBlock;
    @BindView(R.id.first_name_input)
    View mFirstNameInput;
    @BindView(R.id.first_name_edit)
    EditText mFirstNameEdit;
    @BindView(R.id.last_name_input)
    View mLastNameInput;
    @BindView(R.id.last_name_edit)
    EditText mLastNameEdit;

    @BindView(R.id.email_block)
    View mEmailBlock;
    @BindView(R.id.email_edit)
    EditText mEmailEdit;

    @BindView(R.id.phone_block)
    View mPhoneBlock;
    @BindView(R.id.phone_edit)
    EditText mPhoneEdit;

    /**
     * Created in onCreateDialog and null until then, so getPresenter returns null before that
     * point.
     */
    private PersonalInfoSetterContract.Presenter mPresenter;

    private MenuController mMenuController;

    public static PersonalInfoSetterDialogFragment newInstance() {
        PersonalInfoSetterDialogFragment fragment = new PersonalInfoSetterDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        // Views the host activity as a MenuController; onCreateDialog reads this field without a
        // null check.
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("onCreateDialog");
        final View contentView = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_personal_info_setter, null);
        // Binding must come before any use of the bound fields below: it fills the @BindView
        // fields from contentView and wires the cancel and done clicks.
        ButterKnife.bind(this, contentView);

        mPresenter = new PersonalInfoSetterPresenter(this, mMenuController);

        final int brandColor = mMenuController.getBrandColor();
        mCancelView.setTextColor(brandColor);
        mDoneView.setTextColor(brandColor);

        final Account account = mMenuController.getAccountManager().restoreAccount();
        // The name block is hidden only when both names are stored. For example, a first name
        // "Ann" with an empty last name leaves the block visible, so both names are asked for
        // again.
        boolean isHiddenUserName = !Utils.isEmptyOrNullString(account.firstName())
                && !Utils.isEmptyOrNullString(account.lastName());
        boolean isHiddenPhone = !Utils.isEmptyOrNullString(account.phoneNumber());
        boolean isHiddenEmail = !Utils.isEmptyOrNullString(account.email());
        setViewVisibility(mUserNameBlock, !isHiddenUserName);
        setViewVisibility(mPhoneBlock, !isHiddenPhone);
        setViewVisibility(mEmailBlock, !isHiddenEmail);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView);
        final AlertDialog dialog = builder.create();
        // Window features have to be requested before the dialog installs its content, which
        // happens when it is first shown, so this is done right after create.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    private void setViewVisibility(View view, boolean isVisible) {
        // Hidden blocks use GONE, and isViewVisible treats only VISIBLE as shown, so these choices
        // are what the presenter later reads back.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private boolean isViewVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    @OnClick(R.id.cancel)
    public void onCancelClicked() {
        Timber.d("onCancelClicked");
        closeDialog();
    }

    @OnClick(R.id.done)
    public void onDoneClicked() {
        Timber.d("onDoneClicked");
        // Names are trimmed by EditTextUtils, while phone and email are passed as typed; the
        // presenter decides what is valid.
        mPresenter.attemptSetInfo(firstName(), lastName(), phoneNumber(), email());
    }

    private String firstName() {
        return EditTextUtils.trimEditText(mFirstNameEdit);
    }

    private String lastName() {
        return EditTextUtils.trimEditText(mLastNameEdit);
    }

    private String phoneNumber() {
        return mPhoneEdit.getText().toString();
    }

    private String email() {
        return mEmailEdit.getText().toString();
    }

    @Override
    public void closeDialog() {
        Timber.d("closeDialog");
        getDialog().dismiss();
    }

    @Override
    public void showFirstNameInvalid() {
        showEditTextError(mFirstNameEdit, R.string.WRONG_FIRST_NAME_VALIDATION);
    }

    @Override
    public void showLastNameInvalid() {
        showEditTextError(mLastNameEdit, R.string.WRONG_LAST_NAME_VALIDATION);
    }

    @Override
    public void showPhoneInvalid() {
        showEditTextError(mPhoneEdit, R.string.WRONG_PHONE_NUMBER_VALIDATION);
    }

    @Override
    public void showEmailInvalid() {
        showEditTextError(mEmailEdit, R.string.WRONG_EMAIL_VALIDATION);
    }

    @Override
    public boolean isContactInfoEnabled() {
        // True only when all three blocks are enabled; otherwise the presenter just closes the
        // dialog without validating.
        return mUserNameBlock.isEnabled() && mPhoneBlock.isEnabled() && mEmailBlock.isEnabled();
    }

    @Override
    public boolean isUserNameVisible() {
        return isViewVisible(mUserNameBlock);
    }

    @Override
    public boolean isPhoneVisible() {
        return isViewVisible(mPhoneBlock);
    }

    @Override
    public boolean isEmailVisible() {
        return isViewVisible(mEmailBlock);
    }

    private void showEditTextError(EditText editText, @StringRes int resId) {
        // Each failed check puts its message on the field and moves focus there. The presenter
        // stops at the first failure, so one field gets a new error per Done click.
        editText.setError(getResources().getString(resId));
        editText.requestFocus();
    }

    @Override
    public void onChangeContactInfoSuccess() {
        // Called by the presenter before it stores the new values in the account: the dialog
        // closes, then a FinalizePurchaseEvent goes to the default EventBus subscribers.
        closeDialog();
        EventBus.getDefault().post(new FinalizePurchaseEvent());
    }

    @Override
    public void showErrorMessage(@StringRes Integer messageResId, String message) {
        // Both values from the presenter's onError are handed unchanged to showErrorToast.
        ShowToastHelperKt.showErrorToast(getActivity(), messageResId, message);
    }
}
