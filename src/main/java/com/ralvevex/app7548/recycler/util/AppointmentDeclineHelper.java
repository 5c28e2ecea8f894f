/*
 * Styles an appointment's decline button from the appointment status, in two visual variants. Each
 * public method maps the status to a background, click listener, text color and label and passes
 * them to initButton. Only a booked appointment gets a background and the caller's click listener.
 */
package com.ralvevex.app7548.recycler.util;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.model.history.appointment.AppointmentModel;

public class AppointmentDeclineHelper {

    /**
     * A resource id of 0 makes setBackgroundResource remove the background rather than load a
     * drawable.
     */
    private static final int NO_DRAWABLE_RES = 0;

    public static void initDeclineButtonBlueberry(TextView button, AppointmentModel model, View.OnClickListener onClick) {
        // Statuses other than 0, 1 and 2 match no case, so the button is left exactly as it was.
        switch (model.getStatus()) {
            case 0: // booked
                initButton(button, R.drawable.grey_button, onClick, R.color.appointment_status_booked_blueberry, R.string.DECLINE);
                break;
            case 1: // canceled
                initButton(button, NO_DRAWABLE_RES, null, R.color.appointment_status_canceled_blueberry, R.string.CANCELED);
                break;
            case 2: // completed
                initButton(button, NO_DRAWABLE_RES, null, R.color.appointment_status_completed_blueberry, R.string.COMPLETED);
                break;
        }
    }

    private static void initButton(TextView button, @DrawableRes int buttonRes, View.OnClickListener onClick,
                                   @ColorRes int textColorRes, @StringRes int textRes) {
        button.setBackgroundResource(buttonRes);
        // Passing null removes any listener set by an earlier bind, so canceled and completed
        // buttons run no click handler.
        button.setOnClickListener(onClick);
        // The one-argument Resources.getColor reads the color without applying a theme.
        button.setTextColor(button.getResources().getColor(textColorRes));
        button.setText(textRes);
    }

    public static void initDeclineButtonSubstance(TextView button, AppointmentModel model, View.OnClickListener onClick) {
        switch (model.getStatus()) {
            case 0: // booked
                initButton(button, R.drawable.round_decline_button_substance, onClick, R.color.appointment_status_booked_substance, R.string.DECLINE);
                break;
            case 1: // canceled
                initButton(button, NO_DRAWABLE_RES, null, R.color.appointment_status_canceled_substance, R.string.CANCELED);
                // Padding is zeroed only in this variant and only for canceled and completed.
                // initButton itself never changes padding.
                button.setPadding(0, 0, 0, 0);
                break;
            case 2: // completed
                initButton(button, NO_DRAWABLE_RES, null, R.color.appointment_status_completed_substance, R.string.COMPLETED);
                button.setPadding(0, 0, 0, 0);
                break;
        }
    }
}
