/*
 * Shows either the privacy policy or the terms and conditions in a titleless alert dialog with a
 * cancel button. A boolean argument chooses which text appears. onStart recolors the cancel button
 * once the dialog has created it.
 */
package com.ralvevex.app7548.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app7548.R;

import timber.log.Timber;

public class TermsAndConditionsFragment extends DialogFragment {
    private static final String IS_POLICY_EXTRA = "IS_POLICY_EXTRA";

    @BindView(R.id.terms_text)
    TextView mTermsText;

    public static final String TAG = TermsAndConditionsFragment.class.getSimpleName();

    public static TermsAndConditionsFragment newInstance(boolean isPolicy) {
        TermsAndConditionsFragment fragment = new TermsAndConditionsFragment();
        final Bundle args = new Bundle();
        args.putBoolean(IS_POLICY_EXTRA, isPolicy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("onCreateDialog");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The negative button only dismisses the dialog; no result is sent back.
        builder.setNegativeButton(R.string.CANCEL, (dialog, id) -> dialog.dismiss());

        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_terms_and_conditions, null);
        // Binding must come before setText, since binding is what assigns mTermsText.
        ButterKnife.bind(this, view);

        // A missing key reads as false, which selects the terms and conditions text.
        if (getArguments().getBoolean(IS_POLICY_EXTRA)) {
            mTermsText.setText(R.string.PRIVACY_POLICY_TEXT);
        } else {
            mTermsText.setText(R.string.TERMS_AND_CONDITIONS_TEXT);
        }

        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        // Allowed here because create() has not yet built the dialog's content, and requestFeature
        // must come before the content is set.
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return alertDialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Timber.d("onStart");

        AlertDialog dialog = (AlertDialog) getDialog();
        // The button exists only after the dialog is shown, which super.onStart() does for a
        // DialogFragment, so this lookup must follow it.
        Button cancelBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancelBtn.setTextColor(Color.parseColor("#999999"));
    }
}
