/*
 * Abstract base for screens that show one event. A subclass supplies the layout and the toolbar
 * title. Once the view exists, it builds an EventDetailsPresenter and asks it to load the event
 * whose id is stored under EXTRA_EVENT_ID. Swipe-to-refresh repeats the same load. The presenter
 * answers through onLoadEventSuccess or onRequestError, and success runs fillData, then initViews,
 * then setListeners. The MenuController taken from the host activity in onAttach supplies the
 * brand colour, navigation, the image downloader and the activity, so it must be set before
 * onViewCreated runs.
 */
package com.ralvevex.app7548.fragment.events.details

import android.app.Activity
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.FullscreenExoVideoPlayerActivity
import com.ralvevex.app7548.activity.FullscreenImageActivity
import com.ralvevex.app7548.activity.FullscreenWebViewActivity
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7548.util.extension.android.castActivity
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.showErrorToast

import org.joda.time.LocalDateTime

import timber.log.Timber

abstract class BaseEventDetailsFragment : BaseFragment(), EventDetailsContract.View {

    /**
     * Assigned in onAttach from the host activity, because lateinit reads before that throw
     * UninitializedPropertyAccessException.
     */
    protected lateinit var menuController: MenuController
    /**
     * Created in onViewCreated; getPresenter, onResume, onPause and onRefresh all rely on it
     * existing by then.
     */
    protected lateinit var presenter: EventDetailsContract.Presenter
    /**
     * Reassigned by fillData on every successful load, and read only when a click happens, so a
     * click always runs the action chosen for the most recent event.
     */
    private lateinit var imageClickListener: (View) -> Unit

    @LayoutRes
    abstract fun getLayoutRes(): Int
    abstract fun setToolbarTitle(title: String)

    protected val toolbar: Toolbar by view(R.id.toolbar)

    protected val viewFlipper: ViewFlipper by view(R.id.event_details_view_flipper)
    protected val swipeRefreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val titleView: TextView by view(R.id.title)
    protected val descriptionView: TextView by view(R.id.description)
    protected val imageView: ImageView by view(R.id.image)
    protected val locationView: TextView by view(R.id.location)
    protected val containerAttend: LinearLayout by view(R.id.container_attend)
    protected val attendIconView: ImageView by view(R.id.attend_icon)
    protected val attendTextView: TextView by view(R.id.attend_text)
    protected val containerFinished: LinearLayout by view(R.id.container_finished)
    protected val play: ImageView by view(R.id.play)
    protected val placeholderView: View by view(R.id.placehoder)

    override fun getPresenter(): BasePresenter = presenter

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter is created before initRefreshLayout registers this fragment for refreshes,
        // so onRefresh always finds it, and it receives this fragment as its view for the
        // callbacks below.
        presenter = EventDetailsPresenter(this, menuController)
        initRefreshLayout()
        // This needs an arguments bundle; Bundle.getLong returns 0 if EXTRA_EVENT_ID was never
        // put.
        presenter.loadEventDetails(arguments!!.getLong(EXTRA_EVENT_ID))
    }

    override fun onResume() {
        super.onResume()
        val eventCaption = presenter.serverTitle()
        val eventsMsg = getString(R.string.EVENTS)
        // This falls back to the EVENTS string whenever takeIfNotNullNorEmpty returns null for the
        // presenter's server title.
        setToolbarTitle(eventCaption.takeIfNotNullNorEmpty() ?: eventsMsg)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // This stops the spinner and drops its cached drawing and animation before the presenter
        // is told to pause.
        swipeRefreshLayout.run {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }

        presenter.onPause()
    }

    private fun initRefreshLayout() {
        swipeRefreshLayout.run {
            setColorSchemeColors(menuController.getBrandColor())
            // The fragment itself is the refresh listener, so each pull goes to onRefresh.
            setOnRefreshListener(this@BaseEventDetailsFragment)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_events, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the calendar item is handled here; returning false for other items lets normal menu
        // processing continue.
        return if (item.itemId == R.id.menu_item_calendar) {
            menuController.getNavigationController().goEventsCalendar()
            true
        } else false
    }

    override fun onRefresh() {
        presenter.loadEventDetails(arguments!!.getLong(EXTRA_EVENT_ID))
    }

    override fun onLoadEventSuccess(event: Event) {
        swipeRefreshLayout.isRefreshing = false
        // Both success and error switch to child 1, so after any response the flipper shows the
        // content child.
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID

        fillData(event)
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
        swipeRefreshLayout.isRefreshing = false
        viewFlipper.displayedChild = CONTENT_VIEW_CHILD_ID
    }

    @CallSuper
    open fun fillData(event: Event) {
        // The click lambdas capture this variable. It stays null when there are no attachments or
        // the first one has a type other than 0, 1, 6 or 7, and the downloader then receives null.
        var eventFileName: String? = null

        // Picks the preview image and the click action by the type of the first attachment
        fun fillImage(event: Event) {
            // For example, type 1 loads the thumbnail, shows the play icon, and makes a click open
            // the video player with both the thumbnail and the file name.
            when (event.attachments.firstOrNull()?.type) {
                0 -> {
                    eventFileName = event.attachments.first().fileName
                    imageClickListener = { FullscreenImageActivity.show(menuController.getActivity() as Activity, imageView, eventFileName) }
                }
                1 -> {
                    eventFileName = event.attachments.first().thumbnail
                    play.setVisible(true)
                    imageClickListener = {
                        FullscreenExoVideoPlayerActivity.start(activity, imageView, eventFileName, event.attachments.first().fileName)
                    }
                }
                6, 7 -> {
                    eventFileName = event.attachments.first().thumbnail
                    play.setVisible(true)
                    imageClickListener = { FullscreenWebViewActivity.startMe(context!!, event.attachments.first()) }
                }
                else -> imageClickListener = {}
            }
        }
        fillImage(event)
        // This runs after fillImage because the name it loads is set there.
        menuController.getImageDownloader().downloadArtyGeekImage(eventFileName, imageView)
        titleView.text = event.name
        descriptionView.text = event.description

        // Subclasses overriding these must call super (CallSuper), which keeps the visibility and
        // listener setup in this order.
        initViews(event)
        setListeners(event)
    }

    @CallSuper
    open fun initViews(event: Event) {
        // Visibility depends on the first attachment's fileName, not on eventFileName: a video
        // with a thumbnail but an empty fileName still shows the placeholder.
        val hasNoImage = event.attachments.firstOrNull()?.fileName.isNullOrEmpty()
        placeholderView.setVisible(hasNoImage)

        imageView.setVisible(!hasNoImage)
        // Because attending also requires not finished, the attend and finished containers are
        // never visible together.
        containerAttend.setVisible(isSubscribeAllowed(event) && !isEventFinished(event))
        containerFinished.setVisible(isEventFinished(event))
    }

    @CallSuper
    open fun setListeners(event: Event) {
        containerAttend.setOnClickListener {
            Timber.d("onAttendClicked")
            presenter.onEventAttendClicked()
        }
        imageView.setOnClickListener { imageClickListener.invoke(it) }
        play.setOnClickListener { imageClickListener.invoke(it) }
    }

    /**
     * This is true exactly when canSubscribe differs from isSubscribed: false with true gives
     * true, and true with true gives false.
     */
    private fun isSubscribeAllowed(event: Event) = (event.canSubscribe && !event.isSubscribed) || (!event.canSubscribe && event.isSubscribed)

    // Without an end date an event counts as finished one day after its start
    private fun isEventFinished(event: Event): Boolean {
        val endDate = event.endDate
        return when {
            // isBefore is strict, so an end equal to now is not finished; with no end, a Monday
            // 10:00 start counts as finished only after Tuesday 10:00.
            endDate != null -> endDate.isBefore(LocalDateTime.now())
            else -> event.startDate.plusDays(1).isBefore(LocalDateTime.now())
        }
    }

    companion object {

        val TAG = "BaseEventDetailsFragment"
        const val EXTRA_EVENT_ID = "EXTRA_EVENT_ID"
        /**
         * This is the index of the content child inside the ViewFlipper.
         */
        private const val CONTENT_VIEW_CHILD_ID = 1
    }
}
