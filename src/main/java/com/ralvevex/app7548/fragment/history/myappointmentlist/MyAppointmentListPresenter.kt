/*
 * Fetches appointment pages through RequestManager and passes them to the view. It keeps the
 * booking info id of the last loaded appointment as the cursor for the next request; a fresh load
 * clears the cursor, and each successful page with items moves it forward. Declining sends the
 * appointment's reference number and, on success, hands the appointment and row position back.
 * Errors from either request go to showErrorToast, and requests are registered through
 * addSubscription.
 */
package com.ralvevex.app7548.fragment.history.myappointmentlist

import android.support.annotation.StringRes

import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.history.appointment.AppointmentModel

import okhttp3.ResponseBody

import timber.log.Timber

/**
 * Loads the user's appointments page by page, with the booking info id of the last loaded item as
 * the cursor, and declines single appointments.
 */
class MyAppointmentListPresenter(private val view: MyAppointmentListContract.View,
                                 private val requestManager: RequestManager) : MyAppointmentListContract.Presenter() {

    /**
     * Sent as the cursor. It stays null until a page with items arrives, and becomes null again on
     * each fresh load.
     */
    private var lastId: Int? = null

    override fun requestMyAppointmentsPaginationInfo(isPagination: Boolean) {
        Timber.d("requestMyAppointmentsPaginationInfo")
        // A next-page request keeps the cursor, while a fresh load resets it to null so the reply
        // starts over.
        lastId = if (isPagination) lastId else null

        addSubscription(requestManager.getMyAppointmentPaginationInfo(lastId, object : ResponseSubscriber<PaginationResponse<AppointmentModel>>() {
            override fun onSuccess(response: PaginationResponse<AppointmentModel>) {
                Timber.d("requestMyAppointmentsPaginationInfo, onSuccess")
                // The cursor moves only when the reply has items. For example, after a page ending
                // with booking info id 57, an empty reply keeps 57. It is set before the view is
                // told.
                response.data?.lastOrNull()?.let { lastId = it.bookingInfoId }
                view.onAppointmentsPaginationInfoRequestSuccess(response, isPagination)
                // hideLoading runs after the page is delivered on success and after the error
                // message on failure, so the view always leaves its loading state.
                view.hideLoading()
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("requestMyAppointmentsPaginationInfo, onError")
                view.showErrorToast(errorId, errorMsg)
                view.hideLoading()
            }
        }))
    }

    override fun requestDeclineAppointment(appointment: AppointmentModel, position: Int) {
        Timber.d("requestDeclineAppointment")
        addSubscription(requestManager.declineBooking(appointment.referenceNumber, object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody) {
                // The same appointment and position the fragment passed in come back unchanged, so
                // the view can update the right row.
                view.onAppointmentDeclined(appointment, position)
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                view.showErrorToast(errorId, errorMsg)
            }
        }))
    }
}
