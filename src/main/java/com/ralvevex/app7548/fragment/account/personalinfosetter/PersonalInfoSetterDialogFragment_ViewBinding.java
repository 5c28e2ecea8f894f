/*
 * Connects PersonalInfoSetterDialogFragment to its inflated layout. The constructor looks up each
 * view by id, stores it in the fragment's fields and attaches click listeners for cancel and done,
 * and unbind reverses all of that. ButterKnife.bind in onCreateDialog creates it, and the binding
 * keeps the target and the two clickable views so unbind can clear them later.
 */
package com.ralvevex.app7548.fragment.account.personalinfosetter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvevex.app7548.R;

public class PersonalInfoSetterDialogFragment_ViewBinding implements Unbinder {

    private PersonalInfoSetterDialogFragment target;

    private View cancelView;
    private View doneView;

    @UiThread
    public PersonalInfoSetterDialogFragment_ViewBinding(final PersonalInfoSetterDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the id is absent from the layout,
        // so a renamed id surfaces as an error naming the field and method.
        view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancelView' and method 'onCancelClicked'");
        target.mCancelView = Utils.castView(view, R.id.cancel, "field 'mCancelView'", TextView.class);
        cancelView = view;
        // DebouncingOnClickListener ignores a click that follows another one before the first has
        // been handled, so a quick double tap does not call the handler twice.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCancelClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.done, "field 'mDoneView' and method 'onDoneClicked'");
        target.mDoneView = Utils.castView(view, R.id.done, "field 'mDoneView'", TextView.class);
        doneView = view;
        doneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDoneClicked();
            }
        });

        // Block and input containers only need View, so they skip the cast that the EditText
        // fields get.
        target.mUserNameBlock = Utils.findRequiredView(source, R.id.user_name_block, "field 'mUserNameBlock'");
        target.mFirstNameInput = Utils.findRequiredView(source, R.id.first_name_input, "field 'mFirstNameInput'");
        target.mFirstNameEdit = Utils.findRequiredViewAsType(source, R.id.first_name_edit, "field 'mFirstNameEdit'", EditText.class);
        target.mLastNameInput = Utils.findRequiredView(source, R.id.last_name_input, "field 'mLastNameInput'");
        target.mLastNameEdit = Utils.findRequiredViewAsType(source, R.id.last_name_edit, "field 'mLastNameEdit'", EditText.class);

        target.mEmailBlock = Utils.findRequiredView(source, R.id.email_block, "field 'mEmailBlock'");
        target.mEmailEdit = Utils.findRequiredViewAsType(source, R.id.email_edit, "field 'mEmailEdit'", EditText.class);

        target.mPhoneBlock = Utils.findRequiredView(source, R.id.phone_block, "field 'mPhoneBlock'");
        target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalInfoSetterDialogFragment target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCancelView = null;
        target.mDoneView = null;
        target.mUserNameBlock = null;
        target.mFirstNameInput = null;
        target.mFirstNameEdit = null;
        target.mLastNameInput = null;
        target.mLastNameEdit = null;
        target.mEmailBlock = null;
        target.mEmailEdit = null;
        target.mPhoneBlock = null;
        target.mPhoneEdit = null;

        // Listeners are detached so the views no longer call into the fragment after unbinding;
        // the view references are kept until this point for that purpose.
        cancelView.setOnClickListener(null);
        cancelView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
