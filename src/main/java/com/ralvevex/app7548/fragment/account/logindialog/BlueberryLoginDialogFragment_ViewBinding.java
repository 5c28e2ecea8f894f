/*
 * Extends the shared dialog binding with the three Blueberry buttons. The superclass binds all the
 * common views and listeners before these lookups run.
 */
package com.ralvevex.app7548.fragment.account.logindialog;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.view.cpb.CircularProgressButton;

public class BlueberryLoginDialogFragment_ViewBinding extends BaseLoginDialogFragment_ViewBinding {
  /**
   * Kept apart from the superclass's target so unbind can clear the subclass fields through the
   * exact type.
   */
  private BlueberryLoginDialogFragment target;

  @UiThread
  public BlueberryLoginDialogFragment_ViewBinding(BlueberryLoginDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'mLoginButton'", CircularProgressButton.class);
    target.mSignUpButton = Utils.findRequiredViewAsType(source, R.id.sign_up_button, "field 'mSignUpButton'", CircularProgressButton.class);
    target.mForgotPasswordBtn = Utils.findRequiredViewAsType(source, R.id.forgot_password_button, "field 'mForgotPasswordBtn'", CircularProgressButton.class);
  }

  @Override
  public void unbind() {
    BlueberryLoginDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Own fields are cleared before super.unbind, which then releases the shared views and
    // listeners. A second call throws here, before reaching the superclass.
    target.mLoginButton = null;
    target.mSignUpButton = null;
    target.mForgotPasswordBtn = null;

    super.unbind();
  }
}
