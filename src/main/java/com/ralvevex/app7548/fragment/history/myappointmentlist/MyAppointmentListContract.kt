package com.ralvevex.app7548.fragment.history.myappointmentlist

import android.support.annotation.StringRes

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.BasePaginationListView
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.history.appointment.AppointmentModel

/**
 * Contract between the appointment history tab and its presenter: paged loading and declining one
 * appointment.
 */
interface MyAppointmentListContract {

    interface View : BasePaginationListView {
        fun onAppointmentsPaginationInfoRequestSuccess(response: PaginationResponse<AppointmentModel>, isPagination: Boolean)
        /**
         * position is the row the decline was asked from.
         */
        fun onAppointmentDeclined(appointment: AppointmentModel, position: Int)
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * True continues after the last loaded item; false starts again from the first page.
         */
        abstract fun requestMyAppointmentsPaginationInfo(isPagination: Boolean)
        abstract fun requestDeclineAppointment(appointment: AppointmentModel, position: Int)
    }
}
