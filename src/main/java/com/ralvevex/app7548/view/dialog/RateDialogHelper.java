/*
 * A rate-the-app popup that supplies the rate strings to the base dialog. Accepting marks the app
 * as rated in the config and opens the rating screen. Declining, or cancelling the dialog, resets
 * the config's till-rate counter.
 */
package com.ralvevex.app7548.view.dialog;

import android.content.Context;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.component.stat.MarketingPopupConfig;
import com.ralvevex.app7548.util.IntentUtilsKt;

public class RateDialogHelper extends BaseMarketingDialog {

    private static final String TAG = "RateDialogHelper";

    public RateDialogHelper(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor) {
        super(context, marketingPopupConfig, brandColor, TAG, R.string.RATE_DIALOG_MESSAGE,
                R.string.RATE_DIALOG_OK, R.string.RATE_DIALOG_CANCEL);
    }

    /**
     * Sets the config flag before calling openRateApp.
     */
    @Override
    protected void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.setIsRatedTrue();
        IntentUtilsKt.openRateApp(context);
    }

    /**
     * Also reached when the dialog is cancelled, not only on the negative button.
     */
    @Override
    protected void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.clearTillRateCounter();
    }
}
