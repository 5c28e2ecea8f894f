/*
 * Sends the appointment screen's two requests through RequestManager and reports each outcome to
 * the view. Each subscription goes to addSubscription. A failure arrives as a RetrofitException
 * with a string resource id and a message, and only those two are passed to showErrorToast.
 */
package com.ralvevex.app7548.fragment.history.myappointmentinfo

import android.support.annotation.StringRes

import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.history.appointment.AppointmentModel

import okhttp3.ResponseBody

import timber.log.Timber

/**
 * Fetches one appointment by its booking info id and declines it by its reference number.
 */
class BaseMyAppointmentInfoPresenter(private val view: BaseMyAppointmentInfoContract.View,
                                     private val requestManager: RequestManager
) : BaseMyAppointmentInfoContract.Presenter() {

    override fun requestAppointmentInfo(appointmentId: Int) {
        Timber.d("requestAppointmentInfo")
        addSubscription(requestManager.getMyAppointmentInfo(appointmentId, object : ResponseSubscriber<AppointmentModel>() {
            override fun onSuccess(response: AppointmentModel) {
                Timber.d("requestAppointmentInfo, success")
                view.onAppointmentReceived(response)
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("requestAppointmentInfo, error")
                view.showErrorToast(errorId, errorMsg)
            }
        }))
    }

    override fun requestDeclineBooking(appointment: AppointmentModel) {
        Timber.d("requestDeclineBooking")
        // Only the reference number is sent. On success the view gets back the same
        // AppointmentModel the caller passed in; nothing is read from the response body.
        addSubscription(requestManager.declineBooking(appointment.referenceNumber, object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody) {
                view.onAppointmentDeclined(appointment)
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("requestDeclineBooking, error")
                view.showErrorToast(errorId, errorMsg)
            }
        }))
    }
}
