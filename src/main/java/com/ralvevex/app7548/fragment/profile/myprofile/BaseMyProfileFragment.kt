/*
 * Builds the signed-in user's profile screen: a horizontal tab strip (a RecyclerView with
 * ProfileTabAdapter) kept in step with a non-swipeable pager of history list fragments. The
 * presenter is created in initPresenter and fetches the profile. initAdapters uses both lateinit
 * adapters, so initRecycler and createViewPagerAdapter must run before it, and initViewPager after
 * it. While the fragment is started, EventBus deletion events lower tab counters, and retry events
 * fetch the profile again. lastSelectedItem is shared by the strip's click callback and
 * initViewPager, so a rebuilt view returns to the tab last tapped.
 */
package com.ralvevex.app7548.fragment.profile.myprofile

import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.MenuRes
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils

import com.ralvevex.app7548.R
import com.ralvevex.app7548.adapter.DefaultViewPagerAdapter
import com.ralvevex.app7548.fragment.history.myappointmentlist.MyAppointmentListFragment
import com.ralvevex.app7548.fragment.history.myfeedlist.MyFeedListFragment
import com.ralvevex.app7548.fragment.history.mypurchaselist.MyPurchaseListFragment
import com.ralvevex.app7548.fragment.history.mywishlist.MyWishListFragment
import com.ralvevex.app7548.fragment.profile.BaseProfileFragment
import com.ralvevex.app7548.model.account.AppProfile
import com.ralvevex.app7548.model.eventbus.TryAgainEvent
import com.ralvevex.app7548.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app7548.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.app7548.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app7548.model.settings.AppSettings
import com.ralvevex.app7548.recycler.adapter.profile.ProfileTabAdapter
import com.ralvevex.app7548.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.view.NonSwipeableViewPager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseMyProfileFragment : BaseProfileFragment(), BaseMyProfileContract.View {

    private lateinit var recyclerAdapter: ProfileTabAdapter
    private lateinit var viewPagerAdapter: DefaultViewPagerAdapter
    private lateinit var presenter: BaseMyProfileContract.Presenter
    /**
     * A TAB_ category read from the arguments, not a page index; initViewPager turns it into a
     * page through positionOf.
     */
    private var focusedTab: Int = DEFAULT_FOCUSED_TAB
    /**
     * -1 equals RecyclerView.NO_POSITION and means no tab has been tapped yet. It lives on the
     * fragment rather than the view, so it outlasts a view rebuild.
     */
    private var lastSelectedItem: Int = -1
    private val viewPager: NonSwipeableViewPager by view(R.id.viewpager)
    private val tabRecycler: RecyclerView by view(R.id.tab_recycler)
    protected var menuItem: MenuItem? = null

    override fun getPresenter(): BaseMyProfileContract.Presenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with unregistering in onStop, so deletion or retry events posted
        // while the fragment is stopped are not received here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The pager's adapter is cleared with the old view; initViewPager attaches one again on
        // the next view.
        viewPager.adapter = null
    }

    override fun isDrawerEnabled(): Boolean = true

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuId(), menu)
        // Stays null when the subclass menu has no menu_item_edit entry.
        menuItem = menu.findItem(R.id.menu_item_edit)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun getBundleData() {
        // Fails if the fragment was created without the bundle from getArgumentsBundle.
        focusedTab = arguments!!.getInt(FOCUSED_TAB_EXTRA)
    }

    override fun initPresenter() {
        presenter = BaseMyProfilePresenter(this, menuController, menuController.requestManager)
    }

    override fun requestProfileData() {
        presenter.requestMyProfile()
    }

    override fun initTitle() {
        val navigationTitle: String = presenter.getTitle()
        // An empty or null configured title falls back to the MY_ACCOUNT string.
        title = navigationTitle.takeIfNotNullNorEmpty() ?: getString(R.string.MY_ACCOUNT)
    }

    protected fun getLocation(appProfile: AppProfile): String {
        // Both a missing address and an empty address() text give the NO_LOCATION string.
        return appProfile.address?.address().takeIfNotNullNorEmpty() ?: getString(R.string.NO_LOCATION)
    }

    protected fun initRecycler(appProfile: AppProfile) {
        Timber.d("initRecycler")
        // The callback gets a strip position and uses it directly as a page index. This is valid
        // because categories and pages are always added in pairs and in the same order.
        recyclerAdapter = ProfileTabAdapter(menuController, appProfile) {
            viewPager.setCurrentItem(it)
            tabRecycler.smoothScrollToPosition(it)
            lastSelectedItem = it
        }
        tabRecycler.layoutManager = LinearLayoutManager(tabRecycler.context, LinearLayoutManager.HORIZONTAL, false)
        tabRecycler.adapter = recyclerAdapter
        recyclerAdapter.lastChosenPosition = lastSelectedItem
        tabRecycler.layoutManager.scrollToPosition(lastSelectedItem)
    }

    protected fun createViewPagerAdapter() {
        viewPagerAdapter = DefaultViewPagerAdapter(childFragmentManager)
    }

    protected fun initAdapters() {
        Timber.d("initAdapters")
        val settings: AppSettings = menuController.appConfigStorage().appSettings()
        // Feeds and wishes are always added, while purchases and appointments depend on settings,
        // so a category's page index varies. For example, with the shop off and booking on, the
        // pages are feeds 0, appointments 1 and wishes 2.
        addDataToAdapters(TAB_FEEDS, MyFeedListFragment.newInstance())
        if (settings.isShopAvailable) addDataToAdapters(TAB_PURCHASES, MyPurchaseListFragment.newInstance())
        if (settings.isBookingAvailable) addDataToAdapters(TAB_APPOINTMENTS, MyAppointmentListFragment.newInstance())
        addDataToAdapters(TAB_WISHES, MyWishListFragment.newInstance())
    }

    /**
     * Adding to only one adapter would shift every later strip entry away from its page.
     */
    private fun addDataToAdapters(tabCategory: Int, fragment: Fragment) {
        recyclerAdapter.addCategory(tabCategory)
        viewPagerAdapter.addFragment(fragment)
    }

    protected fun initViewPager(): NonSwipeableViewPager {
        viewPager.adapter = viewPagerAdapter
        animateViewPagerAndRecycler()
        // Prefer the tab chosen earlier, then the page of the requested tab if it is shown, else the
        // first one; the strip marks the same page.
        val focusedPage = recyclerAdapter.positionOf(focusedTab)
        // A tab tapped earlier wins even over the tab requested in the arguments.
        val page = if (lastSelectedItem != RecyclerView.NO_POSITION) lastSelectedItem
                else if (focusedPage != -1) focusedPage else DEFAULT_FOCUSED_TAB
        viewPager.setCurrentItem(page, true)
        recyclerAdapter.lastChosenPosition = page
        return viewPager
    }

    @MenuRes
    abstract fun getMenuId(): Int

    private fun animateViewPagerAndRecycler() {
        // The strip slides in over 400 ms. The pager slides up for 300 ms after a 100 ms offset,
        // so both animations end at 400 ms.
        val recyclerAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left)
        recyclerAnimation.duration = TAB_ANIMATION_DURATION_MS
        // Visibility is set before each animation starts so the animation is seen.
        tabRecycler.visibility = View.VISIBLE
        tabRecycler.startAnimation(recyclerAnimation)

        val pagerAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up)
        pagerAnimation.duration = VIEW_PAGER_ANIMATION_DURATION_MS
        pagerAnimation.startOffset = VIEW_PAGER_ANIMATION_START_OFFSET_MS
        viewPager.visibility = View.VISIBLE
        viewPager.startAnimation(pagerAnimation)
    }

    @CallSuper
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_edit -> {
                // The edit item is consumed here; any other item goes to the base class.
                menuController.navigationController.goEditProfile()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletedPostReceived(event: FeedDeletedEvent) {
        Timber.d("onDeletedPostReceived")
        recyclerAdapter.decreaseCounter(TAB_FEEDS)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleted(event: PurchaseDeletedEvent) {
        Timber.d("onPurchaseDeleted")
        recyclerAdapter.decreaseCounter(TAB_PURCHASES)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleted(event: WishDeletedEvent) {
        Timber.d("onWishDeleted")
        recyclerAdapter.decreaseCounter(TAB_WISHES)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTryAgainEventReceived(event: TryAgainEvent) {
        Timber.d("onTryAgainEventReceived")
        // The retry uses the same fetch as requestProfileData, so the result comes back through
        // onMyProfileReceived.
        presenter.requestMyProfile()
    }

    companion object {
        val TAG: String = "BaseMyProfileFragment"
        private const val FOCUSED_TAB_EXTRA = "FOCUSED_TAB_EXTRA"
        /**
         * These values are categories that match what initAdapters adds, not fixed page positions.
         */
        const val TAB_FEEDS = 0
        const val TAB_PURCHASES = 1
        const val TAB_APPOINTMENTS = 2
        const val TAB_WISHES = 3

        private const val TAB_ANIMATION_DURATION_MS: Long = 400
        private const val VIEW_PAGER_ANIMATION_DURATION_MS: Long = 300
        private const val VIEW_PAGER_ANIMATION_START_OFFSET_MS: Long = 100
        private const val DEFAULT_FOCUSED_TAB = 0

        /**
         * These are the arguments read back by getBundleData; focusedTab is a TAB_ category.
         */
        fun getArgumentsBundle(focusedTab: Int): Bundle {
            val arguments = Bundle()
            arguments.putInt(FOCUSED_TAB_EXTRA, focusedTab)
            return arguments
        }
    }
}
