/*
 * Links the appointment detail screen's presenter with its view. The presenter loads one
 * appointment or declines it. The view receives the loaded appointment, the declined one, or an
 * error's string resource id and message, either of which may be null.
 */
package com.ralvevex.app7548.fragment.history.myappointmentinfo

import android.support.annotation.StringRes

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.history.appointment.AppointmentModel

interface BaseMyAppointmentInfoContract {

    abstract class Presenter : BasePresenter() {
        /**
         * appointmentId is the booking info id the fragment reads from its arguments.
         */
        abstract fun requestAppointmentInfo(appointmentId: Int)
        abstract fun requestDeclineBooking(appointment: AppointmentModel)
    }

    interface View : OnDrawerOptionEnabled {
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
        fun onAppointmentReceived(response: AppointmentModel)
        fun onAppointmentDeclined(appointmentModel: AppointmentModel)
    }
}
