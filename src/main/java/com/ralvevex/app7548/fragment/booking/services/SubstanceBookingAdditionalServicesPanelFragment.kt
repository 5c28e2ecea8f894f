/*
 * Bottom sheet that shows a horizontal row of additional services and reports the user's actions
 * through three listener interfaces. The services reach it through the fragment arguments:
 * setAdditionalServices stores them in a Bundle, and onViewCreated reads them back and hands them
 * to the adapter. The host activity must be a MenuController, which supplies the adapter and the
 * button's brand gradient. After newInstance and before the sheet is shown, callers must set the
 * services and all three listeners, because each listener is a lateinit field that is read without
 * a check.
 */
package com.ralvevex.app7548.fragment.booking.services

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.AdditionalService
import com.ralvevex.app7548.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app7548.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app7548.util.extension.android.castActivity
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import timber.log.Timber

class SubstanceBookingAdditionalServicesPanelFragment : BottomSheetDialogFragment() {

    interface OnBookingServiceNextButtonClickListener {

        fun onBookingServiceNextButtonClicked()
    }

    interface OnAdditionalServiceItemClickListener {

        fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
    }

    interface OnPanelCollapsedListener {

        fun onPanelCollapsed()
    }

    private val recyclerAdditionalServices: RecyclerView by view(R.id.recycler_additional_services)
    private val nextButton: Button by view(R.id.next_button)

    /**
     * Set in onAttach, which runs before onViewCreated, where the button background and the
     * adapter need it.
     */
    private lateinit var menuController: MenuController
    private lateinit var additionalRecyclerAdapter: AdditionalServiceAdapter
    /**
     * These three listener fields are set only by their setters; reading one before its setter has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var onBookingServiceNextButtonClickListener: OnBookingServiceNextButtonClickListener
    private lateinit var onPanelCollapsedListener: OnPanelCollapsedListener
    private lateinit var onAdditionalServiceItemClickListener: OnAdditionalServiceItemClickListener

    companion object {

        val TAG: String = SubstanceBookingAdditionalServicesPanelFragment::class.java.simpleName!!

        /**
         * Bundle key shared by setAdditionalServices, which writes the list, and onViewCreated,
         * which reads it.
         */
        private const val EXTRA_ADDITIONAL_SERVICES = "EXTRA_ADDITIONAL_SERVICES"

        /**
         * Returns a fragment with no arguments, so setAdditionalServices must be called before the
         * view is created.
         */
        fun newInstance(): SubstanceBookingAdditionalServicesPanelFragment {
            return SubstanceBookingAdditionalServicesPanelFragment()
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = castActivity(activity, MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_booking_additional_services_panel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdditionalRecyclerView()
        nextButton.background = substanceButtonBg(nextButton.resources, menuController.brandGradient)
        // Tapping Next only notifies the listener; the panel does not dismiss itself here.
        nextButton.setOnClickListener {
            onBookingServiceNextButtonClickListener.onBookingServiceNextButtonClicked()
        }
        // Throws a NullPointerException if setAdditionalServices was never called, because
        // arguments is then null.
        val additionalServices = arguments!!.getParcelableArrayList<AdditionalService>(EXTRA_ADDITIONAL_SERVICES)
        additionalRecyclerAdapter.setAdditionalServices(additionalServices)
        additionalRecyclerAdapter.unSelectAll()
    }

    /**
     * Each dismissal of the dialog is reported to onPanelCollapsed after the base class has
     * handled it.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        onPanelCollapsedListener.onPanelCollapsed()
    }

    private fun initAdditionalRecyclerView() {
        recyclerAdditionalServices.setHasFixedSize(true)
        // Items scroll sideways in a single row, in normal, not reversed, order.
        recyclerAdditionalServices.layoutManager = LinearLayoutManager(recyclerAdditionalServices.context,
                LinearLayoutManager.HORIZONTAL, false)
        // Read at click time, so this listener only has to be set before the first tap, and
        // setting a new one afterwards reaches this adapter.
        additionalRecyclerAdapter = AdditionalServiceAdapter(menuController,
                { additionalServiceId: Int, isAdd: Boolean ->
                    onAdditionalServiceItemClickListener.onAdditionalServiceItemClick(additionalServiceId, isAdd)
                })
        recyclerAdditionalServices.addItemDecoration(HorizontalSpaceItemDecoration(recyclerAdditionalServices.context))
        recyclerAdditionalServices.adapter = additionalRecyclerAdapter
    }

    fun setOnNextButtonClickListener(onBookingServiceNextButtonClickListener: OnBookingServiceNextButtonClickListener) {
        this@SubstanceBookingAdditionalServicesPanelFragment.onBookingServiceNextButtonClickListener = onBookingServiceNextButtonClickListener
    }

    fun setOnAdditionalServiceClickListener(onAdditionalServiceItemClickListener: OnAdditionalServiceItemClickListener) {
        this@SubstanceBookingAdditionalServicesPanelFragment.onAdditionalServiceItemClickListener = onAdditionalServiceItemClickListener
    }

    fun setOnPanelCollapsedListener(onPanelCollapsedListener: OnPanelCollapsedListener) {
        this@SubstanceBookingAdditionalServicesPanelFragment.onPanelCollapsedListener = onPanelCollapsedListener
    }

    fun setAdditionalServices(additionalServices: List<AdditionalService>) {
        arguments = Bundle().apply {
            // The list must be an ArrayList at runtime; any other List implementation makes this
            // cast throw ClassCastException. The new Bundle replaces any earlier arguments.
            putParcelableArrayList(EXTRA_ADDITIONAL_SERVICES, additionalServices as ArrayList<AdditionalService>)
        }
    }

}
