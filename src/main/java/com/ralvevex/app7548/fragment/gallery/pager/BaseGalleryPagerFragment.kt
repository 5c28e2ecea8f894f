/*
 * Base fragment for a horizontally snapping pager of album files, with like, comment and share
 * controls under the pages; subclasses supply the layout. createArguments packs the list and start
 * index, and onViewCreated reads them back, wires the listeners, presenter and RecyclerView, then
 * shows that page's counters. When a scroll settles, the listener records the new page in
 * lastVisiblePosition, and the click handlers and counters act on it. Likes are changed locally
 * before the presenter's request, then undone if the request fails or the fragment stops before a
 * reply. Share builds a ShareHelper that is kept until a permission result arrives and is
 * cancelled on pause.
 */
package com.ralvevex.app7548.fragment.gallery.pager

import android.app.Activity
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.model.gallery.AlbumFileType
import com.ralvevex.app7548.model.serverattachment.ServerAttachment
import com.ralvevex.app7548.model.tool.ShareMessageBuilder
import com.ralvevex.app7548.recycler.adapter.gallery.GalleryPagerAdapter
import com.ralvevex.app7548.util.ScrollLinearLayoutManager
import com.ralvevex.app7548.util.ShareHelper
import com.ralvevex.app7548.util.extension.android.castActivity
import com.ralvevex.app7548.util.extension.android.optionalView
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.initActionBar
import com.ralvevex.app7548.util.preventMultipleClick
import com.ralvevex.app7548.util.toast.showErrorToast
import java.io.Serializable
import timber.log.Timber

abstract class BaseGalleryPagerFragment : BaseFragment(), GalleryPagerContract.View {

    /**
     * The toolbar may be missing from a subclass layout, but the default initActionBar
     * dereferences it with !!, so such a layout needs an override.
     */
    private val toolbar: Toolbar? by optionalView(R.id.toolbar)

    private lateinit var adapter: GalleryPagerAdapter
    private lateinit var items: List<AlbumFile>
    private lateinit var likeAnimation: Animation
    private lateinit var presenter: GalleryPagerContract.Presenter
    private lateinit var layoutManager: ScrollLinearLayoutManager
    private var shareHelper: ShareHelper? = null
    protected lateinit var menuController: MenuController

    /**
     * Index of the page whose counters are shown; it starts at the argument position and changes
     * only when a scroll settles on a fully visible page.
     */
    private var lastVisiblePosition = 0
    /**
     * True from sending a like request until its reply; onStop uses it to undo a change that never
     * got an answer.
     */
    private var likeToggleReceiving = false
    /**
     * The item flipped by the last like click, so an undo flips the same item even after the user
     * pages away.
     */
    private var likeTogglePosition = 0

    @get:LayoutRes
    protected abstract val layoutId: Int

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.d("onAttach")
        // The host activity must be a MenuController; settings, templates, navigation and the
        // presenter all come from it later.
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        val hideLikesAndComments = menuController.appConfigStorage().appSettings().hideCommentsAndLikes()
        view.findViewById<LinearLayout>(R.id.likeLayout).setVisible(!hideLikesAndComments)
        view.findViewById<LinearLayout>(R.id.commentsLayout).setVisible(!hideLikesAndComments)
        // The listeners read the fragment's view, which is already assigned when onViewCreated
        // runs.
        setListeners()
        view.findViewById<ImageView>(R.id.commentsButton).setImageDrawable(ContextCompat.getDrawable(activity!!, menuController.getGalleryTemplate().getCommentDrawable()))
        view.findViewById<TextView>(R.id.shareText).text = menuController.getGalleryTemplate().getShareString(resources)
        initActionBar()
        presenter = GalleryPagerPresenter(this, menuController)
        // Items and position must be read before initRecyclerView and updateCounters, which index
        // into items.
        items = arguments!!.getSerializable(ITEMS_EXTRA) as List<AlbumFile>
        lastVisiblePosition = arguments!!.getInt(POSITION_EXTRA)
        likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like_appear)
        initRecyclerView(lastVisiblePosition)
        updateCounters(lastVisiblePosition)
    }

    open fun initActionBar() {
        initActionBar(menuController, toolbar!!)
    }

    private fun setListeners() {
        view!!.findViewById<LinearLayout>(R.id.likeLayout).setOnClickListener {
            Timber.d("onLikeClicked")
            view!!.preventMultipleClick()
            // The model and counters flip at once, before the server answers; the flag is set
            // before the request so a stop in between is noticed.
            likeTogglePosition = lastVisiblePosition
            toggleLike()
            likeToggleReceiving = true
            presenter.requestToggleLike(currentItem().id)
        }
        view!!.findViewById<LinearLayout>(R.id.commentsLayout).setOnClickListener {
            Timber.d("onCommentsClicked")
            view!!.preventMultipleClick()
            menuController.getNavigationController().goComments(currentItem())
        }
        view!!.findViewById<LinearLayout>(R.id.shareLayout).setOnClickListener {
            Timber.d("onShareClicked")
            view!!.preventMultipleClick()
            // The share count is requested before the share itself runs, whatever its outcome.
            presenter.requestIncrementAmountOfShares(currentItem().id)
            val appName = menuController.appConfigStorage().appSettings().shareConfig.app
            val content = ShareMessageBuilder.createShareGalleryMessage(context!!, appName)
            val item = items[lastVisiblePosition]
            // attachment type code: 0 for images, 1 for videos, -1 otherwise
            val contentType = when (item.type) {
                AlbumFileType.IMAGE -> 0
                AlbumFileType.VIDEO -> 1
                else -> -1
            }
            val attachment = ServerAttachment(fileName = item.fileName, type = contentType)
            // Kept in a field because onPause and onRequestPermissionsResult must reach the same
            // helper later.
            shareHelper = ShareHelper(this, content, attachment, menuController.requestManager, menuController.appConfigStorage().appBrand())
            shareHelper!!.share()
        }
    }

    private fun initRecyclerView(position: Int) {
        view!!.findViewById<RecyclerView>(R.id.recycler).setHasFixedSize(true)
        layoutManager = ScrollLinearLayoutManager(activity!!, OrientationHelper.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.recycler).layoutManager = layoutManager
        // The adapter's callback switches horizontal scrolling off while it passes true and back
        // on when it passes false.
        adapter = GalleryPagerAdapter(menuController, { disable -> layoutManager.isScrollEnabled = !disable })
        adapter.addAll(items)
        view!!.findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        // Snapping makes a swipe settle on one whole page, so a settled scroll has a fully visible
        // item.
        PagerSnapHelper().attachToRecyclerView(view!!.findViewById(R.id.recycler))
        view!!.findViewById<RecyclerView>(R.id.recycler).scrollToPosition(position)
        view!!.findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                val visible = layoutManager.findFirstCompletelyVisibleItemPosition()
                // The position is -1 while no item is fully visible. Example: swiping from page 2
                // to page 3 gives visible 3 at idle, so page 2 is rebound, the counters show item
                // 3 and lastVisiblePosition becomes 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && visible != lastVisiblePosition && visible != -1) {
                    adapter.notifyItemChanged(lastVisiblePosition)
                    updateCounters(visible)
                    lastVisiblePosition = visible
                }
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult, requestCode[$requestCode]")
        // The helper is used for one permission result, then dropped, so later results are
        // ignored.
        if (shareHelper != null) {
            shareHelper!!.onRequestPermissionsResult(requestCode, grantResults)
            shareHelper = null
        }
    }

    override fun onResume() {
        super.onResume()
        toolbar?.title = ""
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        if (shareHelper != null) {
            // Only the running task is cancelled; the helper stays so a pending permission result
            // can still reach it.
            shareHelper!!.attemptCancelTask()
        }
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        // Leaving the screen with a request still unanswered undoes the local like change and
        // clears the flag.
        if (likeToggleReceiving) {
            likeToggleReceiving = false
            toggleLike()
        }
    }

    internal fun updateCounters(position: Int) {
        Timber.d("updateCounters")
        // position must be a valid index into items.
        val item = items[position]
        updateLikeIndicator(item)
        updateCommentsCounter(item)
    }

    private fun updateLikeIndicator(item: AlbumFile) {
        view!!.findViewById<TextView>(R.id.likesCount).text = menuController.getGalleryTemplate().getLikeString(resources, item.amountOfLikes)
        view!!.findViewById<ImageView>(R.id.likeButton)
                .setImageResource(if (item.isLiked) R.drawable.ic_gallery_like_pressed else R.drawable.ic_gallery_like_normal)
    }

    private fun updateCommentsCounter(item: AlbumFile) {
        view!!.findViewById<TextView>(R.id.commentsCount).text = menuController.getGalleryTemplate().getCommentString(resources, item.amountOfComments)
    }

    /**
     * Flips the like state of the item that was liked in the model, then redraws the shown counters.
     * Calling it twice returns to the first state.
     */
    private fun toggleLike() {
        // The flip hits the item at likeTogglePosition, but the redraw uses lastVisiblePosition;
        // when they differ, the shown counters are unchanged.
        presenter.updateLikesInModel(items[likeTogglePosition])
        updateCounters(lastVisiblePosition)
    }

    private fun currentItem(): AlbumFile {
        return items[lastVisiblePosition]
    }

    override fun onToggleLikeSuccess() {
        // On success the local change is kept as is.
        likeToggleReceiving = false
    }

    override fun onToggleLikeError(@StringRes errorId: Int?, errorMsg: String?) {
        likeToggleReceiving = false
        context!!.showErrorToast(errorId, errorMsg)
        // On error the earlier local flip is undone, since this is the second toggle.
        toggleLike()
    }

    override fun startLikeAnimation() {
        view!!.findViewById<ImageView>(R.id.animatedLike).visibility = View.VISIBLE
        // The same Animation object is reused, so the listener is replaced on each call before
        // starting.
        likeAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // The animation may end after the screen was left and its view destroyed.
                view?.findViewById<ImageView>(R.id.animatedLike)?.visibility = View.GONE
            }
        })
        view!!.findViewById<ImageView>(R.id.animatedLike).startAnimation(likeAnimation)
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun getPresenter(): BasePresenter? {
        // presenter is lateinit, so calling this before onViewCreated throws.
        return presenter
    }

    companion object {

        @JvmStatic
        val TAG: String = BaseGalleryPagerFragment::class.java.simpleName!!
        private const val ITEMS_EXTRA = "ITEMS_EXTRA"
        private const val POSITION_EXTRA = "POSITION_EXTRA"

        @JvmStatic
        fun createArguments(items: List<AlbumFile>, pos: Int): Bundle =
                Bundle().apply {
                    // The cast needs the list's runtime class to be Serializable, or it throws
                    // here.
                    putSerializable(ITEMS_EXTRA, items as Serializable)
                    putInt(POSITION_EXTRA, pos)
                }
    }
}
