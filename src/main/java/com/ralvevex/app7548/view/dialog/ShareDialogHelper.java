/*
 * A share popup that supplies the share strings to the base dialog. Accepting marks the app as
 * shared in the config and starts a text share of the given URL. Declining, or cancelling, calls
 * doubleShareTimeThreshold on the config.
 */
package com.ralvevex.app7548.view.dialog;

import android.content.Context;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.component.stat.MarketingPopupConfig;
import com.ralvevex.app7548.util.IntentUtilsKt;

public class ShareDialogHelper extends BaseMarketingDialog {

    private static final String TAG = "ShareDialogHelper";

    /**
     * Text handed to the share intent when the user accepts.
     */
    private final String mShareUrl;

    public ShareDialogHelper(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor, String shareUrl) {
        super(context, marketingPopupConfig, brandColor, TAG, R.string.SHARE_DIALOG_MESSAGE,
                R.string.SHARE_DIALOG_OK, R.string.SHARE_DIALOG_CANCEL);
        mShareUrl = shareUrl;
    }

    @Override
    protected void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.setIsSharedTrue();
        IntentUtilsKt.startShareTextIntent(context, mShareUrl);
    }

    /**
     * Cancelling the dialog also ends up here, so it doubles the threshold too.
     */
    @Override
    protected void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.doubleShareTimeThreshold();
    }
}
