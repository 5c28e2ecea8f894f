/*
 * Binds a login dialog's views to the fields of a BaseLoginDialogFragment, wires five of them to
 * its click handlers, and undoes all of it on unbind. The constructor finds every view under the
 * given root and stores each one in a package-visible field of the fragment. It also keeps the
 * five clickable views in its own fields so unbind can detach their listeners later. Subclass
 * bindings call this constructor first and this unbind last, so the shared views are bound before
 * their own and released after them. Construction must happen on the UI thread, and unbind may run
 * only once.
 */
package com.ralvevex.app7548.fragment.account.logindialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvevex.app7548.R;

public class BaseLoginDialogFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind; a null value marks the bindings as
   * already cleared.
   */
  private BaseLoginDialogFragment target;

  /**
   * Each of these five fields holds one clickable view, kept only so unbind can remove the
   * listener the constructor set on it.
   */
  private View view2131296791;

  private View view2131296788;

  private View view2131296789;

  private View view2131296479;

  private View view2131296758;

  @UiThread
  public BaseLoginDialogFragment_ViewBinding(final BaseLoginDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup searches under source and throws at once, with a message naming the field, if
    // the id is absent or the view has another type. A layout missing any of these ids therefore
    // never yields a half-bound fragment. The quoted text is used only in that message.
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.dialog_login_view_flipper, "field 'mViewFlipper'", ViewFlipper.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.popup_title_tv, "field 'mTitleTv'", TextView.class);
    target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'mEmailLayout'", TextInputLayout.class);
    target.mEmailEdit = Utils.findRequiredViewAsType(source, R.id.email_edit, "field 'mEmailEdit'", EditText.class);
    target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'mPasswordLayout'", TextInputLayout.class);
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'mPasswordEdit'", EditText.class);
    target.mLoginOrText = Utils.findRequiredViewAsType(source, R.id.login_or_text, "field 'mLoginOrText'", TextView.class);
    // The sign-up row is found once as a plain View so the same object can be cast into the field
    // and also given the click listener. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.go_to_sign_up_btn, "field 'goToSignUpBtn' and method 'onGoToSignUpButtonClicked'");
    target.goToSignUpBtn = Utils.castView(view, R.id.go_to_sign_up_btn, "field 'goToSignUpBtn'", LinearLayout.class);
    view2131296791 = view;
    // Clicks go through ButterKnife's debouncing listener, which drops further clicks until the
    // main thread has moved past the current one, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target here is the constructor parameter captured by the listener, not the field, so
        // clicks keep reaching the fragment until unbind removes the listener.
        target.onGoToSignUpButtonClicked();
      }
    });
    target.mGoToSignUpTvPrefix = Utils.findRequiredViewAsType(source, R.id.tv_go_to_sign_up_prefix, "field 'mGoToSignUpTvPrefix'", TextView.class);
    target.mGoToSignUpTvSuffix = Utils.findRequiredViewAsType(source, R.id.tv_go_to_sign_up_suffix, "field 'mGoToSignUpTvSuffix'", TextView.class);
    target.rvSocialLogin = Utils.findRequiredViewAsType(source, R.id.rv_login_types, "field 'rvSocialLogin'", RecyclerView.class);
    target.mSignUpEmailLayout = Utils.findRequiredViewAsType(source, R.id.sign_up_email_layout, "field 'mSignUpEmailLayout'", TextInputLayout.class);
    target.mSignUpEmailEdit = Utils.findRequiredViewAsType(source, R.id.sign_up_email_edit, "field 'mSignUpEmailEdit'", EditText.class);
    target.mSignUpPasswordLayout = Utils.findRequiredViewAsType(source, R.id.sign_up_password_layout, "field 'mSignUpPasswordLayout'", TextInputLayout.class);
    target.mSignUpPasswordEdit = Utils.findRequiredViewAsType(source, R.id.sign_up_password_edit, "field 'mSignUpPasswordEdit'", EditText.class);
    target.mConfirmPasswordLayout = Utils.findRequiredViewAsType(source, R.id.confirm_password_layout, "field 'mConfirmPasswordLayout'", TextInputLayout.class);
    target.mConfirmPasswordEt = Utils.findRequiredViewAsType(source, R.id.confirm_password_edit, "field 'mConfirmPasswordEt'", EditText.class);
    target.mTermsTv = Utils.findRequiredViewAsType(source, R.id.terms_tv, "field 'mTermsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_to_sign_in_btn, "field 'goToSignInBtn' and method 'onGoToLoginButtonClicked'");
    target.goToSignInBtn = Utils.castView(view, R.id.go_to_sign_in_btn, "field 'goToSignInBtn'", LinearLayout.class);
    view2131296788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoToLoginButtonClicked();
      }
    });
    target.mGoToSignInPrefixTv = Utils.findRequiredViewAsType(source, R.id.tv_go_to_sign_in_prefix, "field 'mGoToSignInPrefixTv'", TextView.class);
    target.mGoToSignInSuffixTv = Utils.findRequiredViewAsType(source, R.id.tv_go_to_sign_in_suffix, "field 'mGoToSignInSuffixTv'", TextView.class);
    target.mForgotPasswordLayout = Utils.findRequiredViewAsType(source, R.id.forgot_email_layout, "field 'mForgotPasswordLayout'", TextInputLayout.class);
    target.mForgotPasswordEt = Utils.findRequiredViewAsType(source, R.id.forgot_email_edit, "field 'mForgotPasswordEt'", TextInputEditText.class);
    target.mForgotToSignInSuffixTv = Utils.findRequiredViewAsType(source, R.id.go_to_sign_in_dialog_suffix_tv, "field 'mForgotToSignInSuffixTv'", TextView.class);
    // The back-to-sign-in, close and forgot-password views are click targets only. The fragment
    // gets no field for them, so only this binding keeps a reference to them.
    view = Utils.findRequiredView(source, R.id.go_to_sign_in_btn_dialog, "method 'onBackToSignInClicked'");
    view2131296789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackToSignInClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_login_dialog_popup, "method 'onCloseClicked'");
    view2131296479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_password_tv, "method 'onGoToForgotPasswordClicked'");
    view2131296758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoToForgotPasswordClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing the field before anything else makes a second unbind throw
    // instead of nulling an already released fragment.
    BaseLoginDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references into the view tree, so the views can
    // be freed while the fragment object lives on.
    target.mViewFlipper = null;
    target.mTitleTv = null;
    target.mEmailLayout = null;
    target.mEmailEdit = null;
    target.mPasswordLayout = null;
    target.mPasswordEdit = null;
    target.mLoginOrText = null;
    target.goToSignUpBtn = null;
    target.mGoToSignUpTvPrefix = null;
    target.mGoToSignUpTvSuffix = null;
    target.rvSocialLogin = null;
    target.mSignUpEmailLayout = null;
    target.mSignUpEmailEdit = null;
    target.mSignUpPasswordLayout = null;
    target.mSignUpPasswordEdit = null;
    target.mConfirmPasswordLayout = null;
    target.mConfirmPasswordEt = null;
    target.mTermsTv = null;
    target.goToSignInBtn = null;
    target.mGoToSignInPrefixTv = null;
    target.mGoToSignInSuffixTv = null;
    target.mForgotPasswordLayout = null;
    target.mForgotPasswordEt = null;
    target.mForgotToSignInSuffixTv = null;

    // Removing each listener breaks the link from that view back to the fragment through the
    // captured target; the view field is then cleared as well.
    view2131296791.setOnClickListener(null);
    view2131296791 = null;
    view2131296788.setOnClickListener(null);
    view2131296788 = null;
    view2131296789.setOnClickListener(null);
    view2131296789 = null;
    view2131296479.setOnClickListener(null);
    view2131296479 = null;
    view2131296758.setOnClickListener(null);
    view2131296758 = null;
  }
}
