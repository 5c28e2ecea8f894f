/*
 * Shows one booking service with its title, image or placeholder, duration, price and a list of
 * extras that can be toggled. It is built through newInstance with the service in its arguments.
 * The host Context must implement MenuController. In onViewCreated the fragment makes a fresh
 * presenter, sets up the views and fills them. Each toggle in the list is passed to the presenter.
 * The Next button sends the service id and the picked extra ids to the booking calendar.
 */
package com.ralvevex.app7548.fragment.booking.additionalservices

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.model.booking.BookingService
import com.ralvevex.app7548.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app7548.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initActionBar
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import timber.log.Timber

class VioletBookingAdditionalServicesFragment : BaseFragment(), BookingAdditionalServicesContract.View {
    private val toolbar by view<Toolbar>(R.id.toolbar)
    private val titleView by view<TextView>(R.id.additional_service_title)
    private val imageView by view<ImageView>(R.id.additional_service_image)
    private val placeholderView by view<ImageView>(R.id.placeholder)
    private val durationView by view<TextView>(R.id.booking_additional_service_duration)
    private val priceView by view<TextView>(R.id.booking_additional_service_price)
    private val recyclerAdditionalServices by view<RecyclerView>(R.id.recycler_additional_services)
    private val nextButton by view<Button>(R.id.next_button)

    private lateinit var presenter: BookingAdditionalServicesContract.Presenter
    private lateinit var menuController: MenuController

    private lateinit var additionalRecyclerAdapter: AdditionalServiceAdapter

    companion object {
        val TAG = "VioletBookingAdditionalServicesFragment"

        private const val EXTRA_BOOKING_SERVICE = "EXTRA_BOOKING_SERVICE"

        /**
         * This is the only path that puts EXTRA_BOOKING_SERVICE into the arguments; onViewCreated
         * depends on it being there.
         */
        fun newInstance(bookingService: BookingService) =
                VioletBookingAdditionalServicesFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(EXTRA_BOOKING_SERVICE, bookingService)
                    }
                }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast throws ClassCastException if the host does not implement MenuController. It
        // must succeed before onViewCreated, which uses menuController straight away.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_booking_additional_services_violet, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initActionBar(menuController, toolbar)
        // The !! throws if the fragment was made without newInstance, because arguments is then
        // null.
        val bookingService: BookingService = arguments!!.getParcelable(EXTRA_BOOKING_SERVICE)
        // A new presenter is built every time the view is created, so picked extras do not survive
        // a view recreation.
        presenter = BookingAdditionalServicesPresenter(menuController, bookingService)

        // Order matters: initAdditionalRecyclerView sets the lateinit adapter that fillViews then
        // uses, and running fillViews first would throw UninitializedPropertyAccessException.
        initViews()
        initAdditionalRecyclerView()
        fillViews(bookingService)
    }

    override fun onResume() {
        super.onResume()

        // The title is cleared on every resume, so text set on the toolbar elsewhere does not stay
        // visible here.
        toolbar.setTitle("")
    }

    override fun getPresenter() = presenter

    private fun initViews() {
        nextButton.background = substanceButtonBg(nextButton.resources, menuController.brandGradient)
        // The ids are read when the button is clicked, not when the listener is set, so the
        // navigation gets every toggle made up to that moment.
        nextButton.setOnClickListener {
            Timber.d("onNextButtonClick")
            menuController.navigationController.goBookingCalendar(
                    presenter.serviceId,
                    presenter.additionalServiceIds
            )
        }
    }

    private fun initAdditionalRecyclerView() {
        recyclerAdditionalServices.setHasFixedSize(true)
        recyclerAdditionalServices.layoutManager = LinearLayoutManager(recyclerAdditionalServices.context, LinearLayoutManager.VERTICAL, false)
        // The adapter reports each toggle as (id, isAdd). The lambda reads presenter when it runs,
        // so it always uses the presenter from the latest onViewCreated.
        additionalRecyclerAdapter = AdditionalServiceAdapter(menuController) { additionalServiceId, isAdd ->
            presenter.additionalServiceItemClick(additionalServiceId, isAdd)
        }
        recyclerAdditionalServices.addItemDecoration(VerticalSpaceItemDecoration(recyclerAdditionalServices.context))
        recyclerAdditionalServices.adapter = additionalRecyclerAdapter
    }

    private fun fillViews(bookingService: BookingService) {
        titleView.text = bookingService.title

        // A null image and an empty string both count as no image. For example, with image = ""
        // the placeholder is shown, the image view is hidden and no download starts.
        val isDisplayImage = !bookingService.image.isNullOrEmpty()
        placeholderView.setVisible(!isDisplayImage)
        imageView.setVisible(isDisplayImage)
        if (isDisplayImage) {
            menuController.imageDownloader.downloadArtyGeekImage(bookingService.image, imageView)
        }

        durationView.text = presenter.getFormattedDuration(bookingService.duration)
        priceView.text = presenter.getFormattedPrice(bookingService.prices)
        // The extras are handed to the adapter last, after the adapter was attached in
        // initAdditionalRecyclerView.
        additionalRecyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    /**
     * Returns false, so the drawer is turned off while this screen is shown.
     */
    override fun isDrawerEnabled() = false
}
