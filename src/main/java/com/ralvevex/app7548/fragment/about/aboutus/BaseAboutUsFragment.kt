/*
 * Shows an about screen for an app: it asks a presenter for the app's details, then fills in a
 * description, contact sections, a weekly schedule, social links, a terms-of-use link and a Google
 * map with location markers. Subclasses supply the layout, title, app name, status view and app
 * bar reaction through abstract hooks. The host activity, as a MenuController, is captured in
 * onAttach; onViewCreated builds the presenter and recyclers and requests details; the presenter
 * answers through the success or error callback. The appDetails and aboutUsHelper fields are set
 * only by a non-null success, so the section clicks, permission results and map callback depend on
 * a successful load first. Sharing starts from the options menu dialog and finishes when EventBus
 * share events arrive.
 */
package com.ralvevex.app7548.fragment.about.aboutus

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.fragment.about.aboutus.shareappdialog.ShareAppDialogFragment
import com.ralvevex.app7548.model.about.AppDetailsModel
import com.ralvevex.app7548.model.about.ShopSchedule
import com.ralvevex.app7548.model.about.appdata.AppDataModel
import com.ralvevex.app7548.model.about.appdata.SectionType
import com.ralvevex.app7548.model.eventbus.ShareLinkEvent
import com.ralvevex.app7548.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app7548.model.settings.NavigationItem
import com.ralvevex.app7548.recycler.adapter.about.AboutDataAdapter
import com.ralvevex.app7548.recycler.adapter.about.ScheduleRecyclerAdapter
import com.ralvevex.app7548.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app7548.util.AboutUsHelper
import com.ralvevex.app7548.util.bitmapDescriptorFromVector
import com.ralvevex.app7548.util.showAlertDialog
import com.ralvevex.app7548.util.startCallPhone
import com.ralvevex.app7548.util.startSendingEmail
import com.ralvevex.app7548.util.startShareImageIntent
import com.ralvevex.app7548.util.startShareTextIntent
import com.ralvevex.app7548.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7548.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.view.destroy
import com.ralvevex.app7548.util.permission.OnPermissionGrantedListener
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.view.PlaceholderView
import com.ralvevex.app7548.view.ScrollableMapView
import com.ralvevex.app7548.view.ScrollableWebView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import com.crashlytics.android.Crashlytics

import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Base fragment for the about screen; it also acts as the contract view the presenter reports to,
 * and as the map-ready callback handed to getMapAsync.
 */
abstract class BaseAboutUsFragment : BaseFragment(), BaseAboutUsContract.View {

    /**
     * Set in onAttach from the host context; it supplies config storage, the request manager,
     * brand color, navigation and the fallback app id.
     */
    protected lateinit var menuController: MenuController
    private lateinit var presenter: BaseAboutUsContract.Presenter
    private lateinit var aboutUsHelper: AboutUsHelper

    /**
     * Assigned only in onRequestAppDetailsSuccess, so anything reading it before a non-null result
     * throws.
     */
    private lateinit var appDetails: AppDetailsModel

    /**
     * Read from the fragment arguments in onViewCreated; 0 means no id was given and the host's id
     * is used instead.
     */
    private var appId: Int = 0

    /**
     * Uses the ABOUT navigation item's title from the menu config when it is present and not
     * empty, else the string resource; it is computed once on first use.
     */
    private val title: String by lazy {
        val navigationTitle = menuController.menuConfigStorage()
                .findNavigationItemTitleByType(NavigationItem.MenuType.ABOUT)?.takeIfNotNullNorEmpty()
        navigationTitle ?: getString(R.string.ABOUT_US)
    }

    /**
     * Reads appDetails, so it may only be touched after a successful load; being lazy, it keeps
     * the first value even after later refreshes.
     */
    private val businessTermsTitle: String by lazy {
        appDetails.termsOfUseText()?.takeIfNotNullNorEmpty() ?: getString(R.string.BUSINESS_TERMS_OF_USE)
    }

    private lateinit var socialLinksAdapter: SocialLinkRecyclerAdapter
    private lateinit var scheduleAdapter: ScheduleRecyclerAdapter
    private lateinit var appDataAdapter: AboutDataAdapter

    private val baiduMapWebView: ScrollableWebView by view(R.id.wv_baidu_map)
    private val mapContainer: FrameLayout by view(R.id.map_container)
    private val webClient by lazy {
        object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                try {
                    baiduMapWebView.stopLoading()
                } catch (e: Exception) {
                    Crashlytics.logException(e)
                }
                baiduMapWebView.loadUrl(ABOUT_BLANK_URL)
                showErrorToast(context!!, null, getString(R.string.ERROR_BAIDU_MAP_LOADING))
                super.onReceivedError(view, request, error)
            }
        }
    }

    /**
     * These views are protected so subclasses can style or hide them in their hooks, for example
     * hideBusinessTerms.
     */
    protected val toolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)
    protected val businessTermsView: TextView by view(R.id.business_terms_tv)
    protected val swipeRefreshView: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val statusView: TextView by view(R.id.status_tv)

    private val placeHolderView: PlaceholderView by view(R.id.placeholder)
    private val appDescriptionView: TextView by view(R.id.app_description_tv)
    private val scrollView: NestedScrollView by view(R.id.about_us_scroll)

    private val appDataRecycler: RecyclerView by view(R.id.app_data_recycler_view)
    private val scheduleRecycler: RecyclerView by view(R.id.time_table_recycler)
    private val socialLinksRecycler: RecyclerView by view(R.id.social_links_recycler)

    override fun getPresenter(): BaseAboutUsContract.Presenter {
        return presenter
    }

    @LayoutRes
    protected abstract fun getLayoutResId(): Int
    protected abstract fun onViewInflated(root: View)
    protected abstract fun onAppDetailsReceived(appDetails: AppDetailsModel)

    protected abstract fun setTitle(title: String)

    protected abstract fun initAppName(name: String)

    protected abstract fun initStatusView(shopSchedule: ShopSchedule)
    protected abstract fun hideBusinessTerms()

    /**
     * Declared abstract here so each subclass decides how the collapsing app bar's offset changes
     * its own views.
     */
    abstract override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int)

    override fun isDrawerEnabled(): Boolean = true

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement MenuController.
        menuController = (context as MenuController)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu")
        // Hides the activity's own menu group so only this fragment's share item shows.
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(R.menu.menu_fragment_about_us, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Timber.d("onOptionsItemSelected")
        return when {
            item.itemId == R.id.menu_item_share -> {
                // The configured shared URL is passed to the dialog, which offers sharing as a
                // link or as a QR code.
                val sharedUrl = menuController.appConfigStorage().appSettings().sharedUrl
                ShareAppDialogFragment.newInstance(sharedUrl).show(childFragmentManager, ShareAppDialogFragment.TAG)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View =
            inflater.inflate(getLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Registration happens before any other setup and is undone in onDestroyView, so share
        // events are only handled while the view exists.
        EventBus.getDefault().register(this)

        // Subclasses bind their own views here, before the presenter exists and before any details
        // can arrive.
        onViewInflated(view)

        presenter = BaseAboutUsPresenter(this, menuController.requestManager,
                menuController.marketingPopupConfig)
        // Throws if the fragment was created without arguments; getArgumentsBundle builds the
        // expected bundle.
        appId = arguments!!.getInt(APP_ID_EXTRA)
        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        swipeRefreshView.setOnRefreshListener {
            // A pull starts a fresh details request; the spinner is cleared in both the success
            // and error callbacks.
            swipeRefreshView.isRefreshing = true
            requestAppDetails()
        }
        businessTermsView.setOnClickListener {
            // The PDF opened is the configured terms file, titled with the text currently shown on
            // the button.
            val url = menuController.appConfigStorage().termsOfUserFileName()
            menuController.navigationController.goPdfView(url, businessTermsView.text.toString())
        }
        socialLinksAdapter = SocialLinkRecyclerAdapter(menuController)
        // Social links scroll horizontally; the schedule and contact sections use the default
        // vertical layout.
        initRecycler(socialLinksRecycler, socialLinksAdapter, LinearLayoutManager.HORIZONTAL)
        scheduleAdapter = ScheduleRecyclerAdapter(menuController)
        initRecycler(scheduleRecycler, scheduleAdapter)
        appDataAdapter = AboutDataAdapter(menuController, sectionClickHandler())
        initRecycler(appDataRecycler, appDataAdapter)
        requestAppDetails()
    }

    /**
     * Nested scrolling is turned off so each list moves with the enclosing NestedScrollView
     * instead of scrolling on its own.
     */
    private fun initRecycler(recycler: RecyclerView, adapter: RecyclerView.Adapter<*>,
                             orientation: Int = LinearLayoutManager.VERTICAL) {
        recycler.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, orientation, false)
            setAdapter(adapter)
            isNestedScrollingEnabled = false
        }
    }

    /**
     * Example: arguments with APP_ID_EXTRA = 42 request app 42; no value reads as 0, which falls
     * back to menuController.appId().
     */
    private fun requestAppDetails() {
        presenter.requestAppDetails(if (appId != 0) appId else menuController.appId())
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The title is reapplied on every resume, since the host's toolbar may have been changed
        // by another screen.
        setTitle(title)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        swipeRefreshView.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        EventBus.getDefault().unregister(this)
        // The map view started by initGoogleMap is paused and destroyed with the view.
        view?.findViewById<ScrollableMapView>(R.id.map)?.apply {
            onPause()
            onDestroy()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Forwarded to the helper, which owns the phone call permission request started in
        // phoneNumberClickHandler.
        aboutUsHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Centers the camera on the first location and puts a marker on every location.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        // Null or empty locations leave the map untouched; otherwise the camera goes to the first
        // location at zoom 17 and each location gets a pin.
        val locations = appDetails.locations()
        if (locations.isNullOrEmpty()) return
        locations?.let {
            it[0].coordinates.let {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude, it.longitude), DEFAULT_ZOOM_LEVEL))
            }
            it.forEach {
                val markerPosition = LatLng(it.coordinates.latitude, it.coordinates.longitude)
                googleMap.addMarker(MarkerOptions().position(markerPosition)
                        .icon(bitmapDescriptorFromVector(context!!, R.drawable.ic_about_us_map_pin)))
            }
        }
    }

    /**
     * A null result shows the placeholder and hides the content; a non-null one fills every
     * section in a fixed order.
     */
    override fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?) {
        Timber.d("onRequestAppDetailsSuccess")
        appDetails?.let {
            scrollView.setVisible(true)
            placeHolderView.setVisible(false)
            swipeRefreshView.isRefreshing = false

            // The field and helper must be set first, because the init methods below, the lazy
            // terms title and the map callback all read them.
            this.appDetails = it
            aboutUsHelper = AboutUsHelper(appDetails)

            onAppDetailsReceived(appDetails)

            appDetails.name().let {
                initAppName(it)
            }

            initAppDetailsList()
            initSchedule()
            initTermsOfUseButton()
            appDescriptionView.text = appDetails.description()
            appDescriptionView.makeTextViewWithHyperlink()
            socialLinksAdapter.addAll(appDetails.socialLinks)
            // Run last, so appDetails is set before onMapReady reads its locations.
            initGoogleMap()
        } ?: let {
            placeHolderView.setVisible(true)
            scrollView.setVisible(false)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initBaiduMap() {
        Timber.d("initBaiduMap")
        mapContainer.setVisible(false)
        baiduMapWebView.apply {
            setVisible(true)
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
            }
            webChromeClient = WebChromeClient()
            webViewClient = webClient
            loadUrl(baiduMarkerUrl())
        }
    }

    private fun initGoogleMap() {
        Timber.d("initGoogleMap")

        view?.let {
            it.findViewById<ScrollableMapView>(R.id.map).apply {
                // The map view's lifecycle is forwarded by hand: it is created and resumed here
                // before the map is requested, and paused and destroyed in onDestroyView.
                onCreate(arguments)
                onResume()
                getMapAsync(this@BaseAboutUsFragment)
            }
        }
    }

    /**
     * Builds the three contact rows in the order location, phone, email; each row's click comes
     * back through sectionClickHandler with its SectionType.
     */
    private fun initAppDetailsList() {
        val listAppData = mutableListOf(
                AppDataModel(R.string.LOCATION, R.drawable.ic_map_pin,
                        aboutUsHelper.getSimpleLocations(), SectionType.LOCATION),
                AppDataModel(R.string.PHONE, R.drawable.ic_about_app_phone,
                        aboutUsHelper.getSimplePhones(), SectionType.PHONE),
                AppDataModel(R.string.EMAIL, R.drawable.ic_about_email,
                        aboutUsHelper.getEmail(), SectionType.EMAIL))

        appDataAdapter.addAll(listAppData)
    }

    private fun isFirstLocationAvailable(): Boolean {
        val firstLocation = appDetails.locations()?.firstOrNull()
        return firstLocation?.coordinates != null
    }

    private fun baiduMarkerUrl(): String? {
        if (isFirstLocationAvailable()) {
            val firstLocation = appDetails.locations()!!.first()
            val coordinates = firstLocation.coordinates
            return java.lang.String.format(Locale.getDefault(),
                    "http://api.map.baidu.com/marker?location=%.6f,%.6f&title=%s&content=%s&output=html",
                    coordinates.latitude, coordinates.longitude, appDetails.name(), firstLocation.address)
        }

        return null
    }

    /**
     * The schedule is built with the app's time offset in hours, so the listed days and the
     * subclass status view work from the same ShopSchedule.
     */
    private fun initSchedule() {
        val shopSchedule = ShopSchedule(appDetails.timeOffsetInHours(), appDetails.dailySchedules())
        scheduleAdapter.addAll(shopSchedule.dailySchedules())
        initStatusView(shopSchedule)
    }

    private fun initTermsOfUseButton() {
        businessTermsView.text = businessTermsTitle
        // The flag is true when the configured terms file name is null or empty, and only then are
        // the terms hidden.
        val hasFileName = menuController.appConfigStorage().termsOfUse().fileName.isNullOrEmpty()
        if (hasFileName) hideBusinessTerms()
    }

    override fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestAppDetailsError")
        swipeRefreshView.isRefreshing = false
        // The spinner is stopped, but the content and placeholder visibility stay as they were, so
        // earlier details remain on screen.
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * For location and phone, a null or empty list does nothing, exactly one entry is handled at
     * once, and two or more open a dialog listing them; email opens a mail app only when the
     * address is not empty.
     */
    private fun sectionClickHandler(): (SectionType) -> Unit = { sectionType: SectionType ->
        when (sectionType) {
            SectionType.LOCATION -> {
                appDetails.locations()?.takeIf { it.isNotEmpty() }?.let { locations ->
                    when {
                        // The dialog lists the helper's text versions of the locations, and the
                        // chosen text goes to locationClickHandler.
                        locations.size > 1 -> showAlertDialog(context!!, aboutUsHelper.getSimpleLocations(),
                                locationClickHandler())
                        else -> locationClickHandler().invoke(locations[0].address)
                    }
                }
            }
            SectionType.PHONE -> {
                appDetails.phoneNumbers()?.takeIf { it.isNotEmpty() }?.let { phoneNumbers ->
                    when {
                        phoneNumbers.size > 1 -> showAlertDialog(context!!, aboutUsHelper.getSimplePhones(),
                                phoneNumberClickHandler())
                        else -> phoneNumberClickHandler().invoke(phoneNumbers[0].phoneNumber())
                    }
                }
            }
            SectionType.EMAIL -> {
                appDetails.email()?.let { if (it.isNotEmpty()) startSendingEmail(this, it) }
            }
        }
    }

    /**
     * The chosen address is passed to the helper together with the default zoom of 17.
     */
    private fun locationClickHandler(): (String) -> Unit = { address: String ->
        aboutUsHelper.handleLocationClick(address, DEFAULT_ZOOM_LEVEL, this)
    }

    /**
     * The call starts only in the granted listener, so no call is placed while the permission is
     * missing or refused.
     */
    private fun phoneNumberClickHandler(): (String) -> Unit = { phone: String ->
        aboutUsHelper.requestCallPhonePermission(context!!, this, OnPermissionGrantedListener {
            startCallPhone(this@BaseAboutUsFragment, phone)
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareLinkEventReceived(event: ShareLinkEvent) {
        // Both share events mark the app as shared through the presenter before starting the share
        // intent.
        presenter.setAppSharedTrue()
        // Link sharing sends the app text from the share config, not the URL given to the dialog.
        startShareTextIntent(context!!, menuController.appConfigStorage().appSettings().shareConfig.app)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareQrCodeEventReceived(event: ShareQRCodeEvent) {
        presenter.setAppSharedTrue()
        // QR sharing sends the image at the URI carried by the event.
        startShareImageIntent(context!!, event.sharedBitmapUri)
    }

    companion object {
        const val APP_ID_EXTRA = "APP_ID_EXTRA"
        /**
         * Zoom level used both for the map camera and for location clicks.
         */
        const val DEFAULT_ZOOM_LEVEL = 17f
        const val ABOUT_BLANK_URL = "about:blank"

        val TAG: String = "BaseAboutUsFragment"

        /**
         * Builds the arguments onViewCreated expects; passing 0 makes the fragment use the host's
         * app id.
         */
        fun getArgumentsBundle(appId: Int): Bundle {
            return Bundle().apply { putInt(APP_ID_EXTRA, appId) }
        }
    }
}
