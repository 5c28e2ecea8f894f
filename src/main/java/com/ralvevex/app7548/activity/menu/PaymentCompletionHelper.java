package com.ralvevex.app7548.activity.menu;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.util.toast.ShowToastHelperKt;
import com.ralvevex.app7548.util.toast.ToastType;

/**
 * Ends a finished purchase or booking by sending the user home, offering the rating dialog and
 * showing a long success toast. Only a purchase also empties the product cart first.
 */
public class PaymentCompletionHelper {
    
    public static void onPurchaseCompleted(MenuController controller) {
        controller.getProductCartManager().clear();

        goHomeWithMessage(controller, R.string.PURCHASE_COMPLETED);
    }

    public static void onBookingCompleted(MenuController controller) {
        goHomeWithMessage(controller, R.string.BOOKING_CONFIRMED);
    }

    private static void goHomeWithMessage(MenuController controller, @StringRes int message) {
        // Home is opened before the rating dialog and toast, so both appear over the home page.
        controller.getNavigationController().goHomePage();
        controller.getNavigationController().attemptShowRateDialog();

        ShowToastHelperKt.showToast(controller.getActivity(), message, ToastType.SUCCESS, Toast.LENGTH_LONG);
    }
}
