/*
 * Shows who liked one feed item and supports pull-to-refresh. newInstance puts the feed id in the
 * arguments, and onViewCreated reads it, creates the presenter, sets up the toolbar, list and
 * refresh layout, then requests the likes. Each pull sends the same request again. The presenter
 * answers through onLikesListRequestSuccess or onLikesListRequestError, and both stop the spinner
 * and switch the placeholder to its text. onAttach must run before onViewCreated, because the menu
 * controller it stores supplies the brand color, the request manager and the adapter's dependency.
 */
package com.ralvevex.app7548.fragment.feed.likes

import android.app.Activity
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.feed.LikeModel
import com.ralvevex.app7548.recycler.adapter.feed.LikerAdapter
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7548.util.extension.android.castActivity
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.view.PlaceholderView
import com.ralvevex.app7548.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

class FeedLikesFragment : BaseFragment(), FeedLikesContract.View {

    companion object {
        val TAG = "FeedLikesFragment"
        private const val FEED_ID_EXTRA = "FEED_ID_EXTRA"

        /**
         * onViewCreated reads the feed id back from the arguments this creates, and its
         * arguments!! throws if the fragment was built without this method.
         */
        fun newInstance(feedId: Int): FeedLikesFragment {
            return FeedLikesFragment().apply {
                arguments = Bundle().apply {
                    putInt(FEED_ID_EXTRA, feedId)
                }
            }
        }
    }

    private lateinit var presenter: FeedLikesContract.Presenter
    private lateinit var menuController: MenuController
    private lateinit var likeRecyclerAdapter: LikerAdapter

    /*views*/
    val statusBar: View by view(R.id.status_bar)
    val toolbar: Toolbar by view(R.id.toolbar)
    val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    /*data*/
    private var feedId: Int = 0

    override fun getPresenter(): BasePresenter? {
        return presenter
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.v(TAG, "onAttach")
        // The host activity is cast to MenuController and kept here, because onViewCreated needs
        // it for the presenter, the colors and the adapter.
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                savedInstanceState: Bundle?): View? {
        Timber.v(TAG, "onCreateView")
        return inflater.inflate(R.layout.fragment_feed_likes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v(TAG, "onViewCreated")
        // The presenter is lateinit and only set here, so calling getPresenter before this point
        // throws instead of returning null.
        presenter = FeedLikesPresenter(this, menuController)
        feedId = arguments!!.getInt(FEED_ID_EXTRA)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        placeholder.setColor(menuController.getBrandColor())
        likeRecyclerAdapter = LikerAdapter(menuController)
        recycler.apply {
            setHasFixedSize(true)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            setEmptyView(placeholder)
            layoutManager = LinearLayoutManager(activity)
            adapter = likeRecyclerAdapter
        }
        refreshLayout.apply {
            setColorSchemeColors(menuController.getBrandColor())
            setOnRefreshListener(this@FeedLikesFragment)
        }
        // This is the first load, and its result comes back later through the two callbacks below.
        presenter.requestLikesList(feedId)
    }

    override fun onResume() {
        super.onResume()
        Timber.v(TAG, "onResume")
        activity?.setTitle(R.string.NEWS_FEED)
    }

    override fun onPause() {
        super.onPause()
        Timber.v(TAG, "onPause")
        // When the fragment pauses, this clears the refreshing flag, the drawing cache and any
        // running animation, so the spinner does not stay active while the screen is not in front.
        refreshLayout.run {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    /**
     * The refresh layout calls this because the fragment registered itself as the listener, and it
     * repeats the request for the same feedId.
     */
    override fun onRefresh() {
        Timber.v(TAG, "onRefresh")
        presenter.requestLikesList(feedId)
    }

    /**
     * Both result callbacks turn off the spinner first, since a pull gesture starts it and only
     * these callbacks or onPause stop it. Here the received list goes to the adapter's add.
     */
    override fun onLikesListRequestSuccess(likes: List<LikeModel>) {
        Timber.v(TAG, "onLikesListRequestSuccess")
        refreshLayout.isRefreshing = false
        placeholder.showText()
        likeRecyclerAdapter.add(likes)
    }

    override fun onLikesListRequestError(exception: RetrofitException,
                @StringRes errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onLikesListRequestError")
        refreshLayout.isRefreshing = false
        placeholder.showText()
        // An error leaves the adapter's items as they are and shows a toast built from the
        // resource id or the message, either of which may be null.
        context!!.showErrorToast(errorId, errorMsg)
    }

    /**
     * Returning false keeps the navigation drawer disabled on this screen.
     */
    override fun isDrawerEnabled(): Boolean {
        return false
    }
}
