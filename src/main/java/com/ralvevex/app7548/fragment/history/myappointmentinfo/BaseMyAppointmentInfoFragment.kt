/*
 * Shows the details of one booked appointment and lets the user decline it. onViewCreated reads
 * the appointment id from the arguments, sets up the toolbar, both lists and the decline button,
 * then creates the presenter and asks it for the appointment. The presenter answers through
 * onAppointmentReceived or showErrorToast, and either one switches the ViewFlipper to its content
 * child. Declining goes through a confirmation dialog and presenter.requestDeclineBooking.
 * onAppointmentDeclined then removes the entry from the device calendar before closing the screen,
 * and the calendar permission result is routed back through onRequestPermissionsResult.
 */
package com.ralvevex.app7548.fragment.history.myappointmentinfo

import android.content.Context
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.model.history.appointment.AppointmentModel
import com.ralvevex.app7548.model.history.appointment.AppointmentService
import com.ralvevex.app7548.model.history.appointment.AppointmentStaff
import com.ralvevex.app7548.recycler.adapter.profile.MyBookingServiceAdapter
import com.ralvevex.app7548.recycler.adapter.profile.MyBookingStaffAdapter
import com.ralvevex.app7548.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app7548.util.CalendarHelper
import com.ralvevex.app7548.util.getDefaultDate
import com.ralvevex.app7548.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.showInfoToast
import com.ralvevex.app7548.util.extension.android.showSuccessToast
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.util.msToHours

import timber.log.Timber

/**
 * Subclasses supply the layout, the divider drawable, the toolbar setup and the deposit and
 * discount texts. The two text getters run inside initContent after appointment is assigned, so
 * they may read it.
 */
abstract class BaseMyAppointmentInfoFragment : BaseFragment(), BaseMyAppointmentInfoContract.View {

    companion object {
        val TAG = BaseMyAppointmentInfoFragment::class.java.simpleName

        /**
         * Key written by getArgumentsBundle and read back in onViewCreated.
         */
        private const val APPOINTMENT_ID_EXTRA = "APPOINTMENT_ID_EXTRA"

        /**
         * Index of the flipper child holding the details; the flipper stays on its initial child
         * until a response or an error arrives.
         */
        private const val CONTENT_CHILD = 1

        /**
         * onViewCreated dereferences arguments with !!, so the fragment must be given this bundle
         * before its view is created.
         */
        fun getArgumentsBundle(appointmentId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(APPOINTMENT_ID_EXTRA, appointmentId)
            return bundle
        }
    }

    @LayoutRes
    abstract fun getLayoutId(): Int
    @DrawableRes
    protected abstract fun getDrawableDividerId(): Int
    protected abstract fun getDepositAmountText(): String
    protected abstract fun getDiscountAmountText(): String
    protected abstract fun initToolbar()

    private lateinit var recyclerAdapterService: MyBookingServiceAdapter
    private lateinit var recyclerAdapterStaff: MyBookingStaffAdapter
    private lateinit var presenter: BaseMyAppointmentInfoContract.Presenter
    private lateinit var calendarHelper: CalendarHelper

    protected lateinit var menuController: MenuController
    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected lateinit var appointment: AppointmentModel

    private val viewFlipper: ViewFlipper by view(R.id.view_flipper)
    private val appointmentId: TextView by view(R.id.appointment_id)
    private val appointmentDate: TextView by view(R.id.appointment_date)
    private val serviceRecycler: RecyclerView by view(R.id.service_recycler)
    private val staffRecycler: RecyclerView by view(R.id.staff_recycler)
    private val depositAmount: TextView by view(R.id.deposit_amount)
    private val discountAmount: TextView by view(R.id.discount_amount)
    private val declineBookingBtn: Button by view(R.id.decline_booking_button)

    override fun getPresenter(): BaseMyAppointmentInfoContract.Presenter = presenter

    /**
     * The hosting activity must implement MenuController, or this cast throws ClassCastException.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(getLayoutId(), container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")
        // getInt returns 0 when the key is missing, and that 0 is then requested as an appointment
        // id.
        val appointmentId = arguments!!.getInt(APPOINTMENT_ID_EXTRA)

        // Created here so it exists before any decline result or permission result can reach it.
        calendarHelper = CalendarHelper(this)

        initToolbar()
        setToolbarTitle()
        initRecyclers()
        initDeclineButton()
        // The presenter is created only after the recyclers and adapters exist, because its
        // callbacks fill them; getPresenter before this point would hit an uninitialized lateinit.
        presenter = BaseMyAppointmentInfoPresenter(
                this, menuController.requestManager)
        presenter.requestAppointmentInfo(appointmentId)
    }

    private fun setToolbarTitle() {
        toolbar.setTitle(R.string.APPOINTMENTS)
    }

    private fun initRecyclers() {
        serviceRecycler.layoutManager = LinearLayoutManager(serviceRecycler.context)
        // Each recycler gets its own decorator instance, built from the same subclass-supplied
        // drawable.
        val dividerServiceItemDecoration = LineDividerItemDecorator(ContextCompat.getDrawable(serviceRecycler.context!!,
                getDrawableDividerId()))
        serviceRecycler.addItemDecoration(dividerServiceItemDecoration)
        recyclerAdapterService = MyBookingServiceAdapter(menuController)
        serviceRecycler.adapter = recyclerAdapterService

        staffRecycler.layoutManager = LinearLayoutManager(staffRecycler.context)
        val dividerStaffItemDecoration = LineDividerItemDecorator(ContextCompat.getDrawable(staffRecycler.context!!,
                getDrawableDividerId()))
        staffRecycler.addItemDecoration(dividerStaffItemDecoration)
        recyclerAdapterStaff = MyBookingStaffAdapter(menuController)
        staffRecycler.adapter = recyclerAdapterStaff
    }

    private fun initDeclineButton() {
        menuController.mainTemplate.initButton(declineBookingBtn, menuController)
        declineBookingBtn.setOnClickListener {
            // appointment is assigned only in initContent, so this handler relies on content
            // having loaded. Button visibility follows status, but permission to decline is
            // decided separately by isAbleToCancel.
            if (appointment.isAbleToCancel) showWouldLikeToDeclineDialog()
            else showCantDeclineToast()
        }
    }

    @CallSuper
    protected open fun initContent(response: AppointmentModel) {
        // Stored for the decline flow: the click handler, the confirmation dialog and
        // onAppointmentDeclined all read it.
        appointment = response
        appointmentId.text = getString(R.string.ORDER_ID_WITH_NUMBER, response.bookingId.toString())
        appointmentDate.text = getString(R.string.ORDER_DATE_WITH_TEXT, getDefaultDate(response.bookingDate))
        initRecyclerServices(response.appointmentServices)
        initRecyclerStaff(response.appointmentStaffs)
        depositAmount.text = getDepositAmountText()
        discountAmount.text = getDiscountAmountText()
        // Only an appointment with status 0 can be declined
        declineBookingBtn.setVisible(response.status == 0)
    }

    private fun initRecyclerServices(appointmentServices: List<AppointmentService>) {
        recyclerAdapterService.setModelList(appointmentServices)
    }

    private fun initRecyclerStaff(appointmentStaffs: List<AppointmentStaff>) {
        // An empty staff list hides the whole recycler instead of showing an empty list; the
        // adapter keeps whatever list it had before.
        if (appointmentStaffs.isNotEmpty()) {
            staffRecycler.setVisible(true)
            recyclerAdapterStaff.setModelList(appointmentStaffs)
        } else {
            staffRecycler.setVisible(false)
        }
    }

    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?) {
        // The flipper leaves its initial child on error as well, so the screen never stays stuck
        // there; either errorId or errorMsg may be null and both are passed on.
        viewFlipper.displayedChild = CONTENT_CHILD
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onAppointmentDeclined(appointmentModel: AppointmentModel) {
        Timber.d("onAppointmentDeclined")
        // The toast, the status change and the back navigation run only when the calendar helper
        // invokes this callback, which can be after a permission request round trip.
        calendarHelper.requestPermissionAndDeleteFromAndroidCalendar(appointmentModel) {
            showSuccessToast(R.string.APPOINTMENT_WAS_DECLINED)
            // The stored appointment is marked cancelled, not the appointmentModel argument, so
            // that object reflects the new status.
            appointment.setStatusCancelled()
            activity!!.onBackPressed()
        }
    }

    override fun onAppointmentReceived(response: AppointmentModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(response)
    }

    override fun isDrawerEnabled(): Boolean = false

    private fun showWouldLikeToDeclineDialog() {
        Timber.d("showWouldLikeToDeclineDialog")
        val dialogBuilder = ConfirmationDialogBuilder(context!!, menuController)
        dialogBuilder
                .setDescription(R.string.WOULD_LIKE_TO_DECLINE)
                .setNegativeButton(R.string.CANCEL) { it.dismiss() }
                .setPositiveButton(R.string.DECLINE) {
                    it.dismiss()
                    // Passes the loaded appointment itself; the presenter answers through
                    // onAppointmentDeclined or showErrorToast.
                    presenter.requestDeclineBooking(appointment)
                }.show()
    }

    private fun showCantDeclineToast() {
        // The cancellation window is read from app settings in milliseconds and converted to hours
        // for the message argument.
        val errorMessage = getString(R.string.CANT_DECLINE_BEFORE_TIME,
                msToHours(menuController.appConfigStorage().appSettings().bookingCancellationTimeMs()))
        showInfoToast(errorMessage)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so a calendar deletion waiting on permission from
        // onAppointmentDeclined can continue.
        calendarHelper.onRequestCalendarPermissionsResult(requestCode, grantResults)
    }
}
