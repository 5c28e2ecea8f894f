/*
 * Shows a marketing popup as an AlertDialog whose body is a MarketingDialogView, and hands the
 * user's choice to two hooks that subclasses implement. show() builds the view and sets its
 * message, registers a cancel listener, creates and shows the dialog, and only then wires the
 * view's two buttons, because their listeners close over the created dialog. Each button calls its
 * hook and then dismisses the dialog. A cancel (back press or outside touch) runs the negative
 * hook. The context and config given to the constructor are passed unchanged to every hook call.
 */
package com.ralvevex.app7548.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.component.stat.MarketingPopupConfig;

import timber.log.Timber;

public abstract class BaseMarketingDialog {

    @StringRes
    private final int mDialogMessageId;
    @StringRes
    private final int mPositiveButtonTextId;
    @StringRes
    private final int mNegativeButtonTextId;

    private final MarketingPopupConfig mMarketingPopupConfig;
    private final Context mContext;

    private final int mBrandColor;
    private final String mLogTag;

    public BaseMarketingDialog(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor, String logTag,
                               @StringRes int dialogMessageId, @StringRes int positiveButtonTextId, @StringRes int negativeButtonTextId) {
        mContext = context;
        mMarketingPopupConfig = marketingPopupConfig;

        mBrandColor = brandColor;
        mLogTag = logTag;

        mDialogMessageId = dialogMessageId;
        mPositiveButtonTextId = positiveButtonTextId;
        mNegativeButtonTextId = negativeButtonTextId;
    }

    /**
     * Builds a new dialog and view on every call, so calling it twice shows two separate popups.
     */
    public void show() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        final MarketingDialogView marketingDialogView = new MarketingDialogView(mContext, mBrandColor);
        marketingDialogView.setMessage(mDialogMessageId);
        alertDialogBuilder.setView(marketingDialogView);

        // Dismissing from a button does not fire an AlertDialog's cancel listener, so each way of
        // closing runs the negative hook at most once.
        alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Timber.d(mLogTag, "onCancel");
                onNegativeButtonClicked(mContext, mMarketingPopupConfig);
            }
        });

        final AlertDialog dialog = alertDialogBuilder.create();
        // The animation style is set on the window before show(), so it already applies to the
        // opening animation.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

        // The buttons live inside the custom view, not in the AlertDialog's own button bar, so
        // they must be wired by hand and close the dialog themselves.
        marketingDialogView.setPositiveButton(mPositiveButtonTextId, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d(mLogTag, "onClick, positive");
                onPositiveButtonClicked(mContext, mMarketingPopupConfig);
                dialog.dismiss();
            }
        });

        marketingDialogView.setNegativeButton(mNegativeButtonTextId, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d(mLogTag, "onClick, negative");
                onNegativeButtonClicked(mContext, mMarketingPopupConfig);
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs before the dialog is dismissed, with the constructor's context and config.
     */
    protected abstract void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig);

    /**
     * Runs on a negative click and on cancel, so it must handle both.
     */
    protected abstract void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig);
}
