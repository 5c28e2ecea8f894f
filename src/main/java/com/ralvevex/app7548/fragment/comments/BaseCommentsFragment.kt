/*
 * Shows one feed post or gallery item as a card, with its comment thread below, and lets the user
 * page through, refresh, post, edit and delete comments. onViewCreated reads the fragment
 * arguments to pick a FeedCommentsPresenter or GalleryCommentsPresenter, places the matching card
 * at the top of cardContainer and requests the first page. Presenter callbacks from
 * CommentsContract.View then update the adapter, the show-more control and the post/progress view
 * flipper. Edit and delete requests arrive over EventBus, registered in onViewCreated and
 * unregistered in onDestroyView, while editingCommentId decides whether the input box posts a new
 * comment or saves an edit.
 */
package com.ralvevex.app7548.fragment.comments

import android.app.Activity
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.comment.CommentModel
import com.ralvevex.app7548.model.comment.EditCommentModel
import com.ralvevex.app7548.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app7548.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app7548.util.AdjustKeyboardUtil
import com.ralvevex.app7548.util.AnimatedLikeViewProvider
import com.ralvevex.app7548.util.hideKeyboard
import com.ralvevex.app7548.util.showKeyboard
import com.ralvevex.app7548.util.extension.android.castActivity
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.ToastType
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.util.toast.showToast
import com.ralvevex.app7548.view.CommentGalleryView
import com.ralvevex.app7548.view.CommentSocialOptionsView
import com.ralvevex.app7548.view.feed.BaseFeedView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Subclasses supply the layout, the adapter, the card view for a feed model and the toolbar title;
 * the layout must contain every view id bound below.
 */
abstract class BaseCommentsFragment : BaseFragment(), CommentsContract.View {

    companion object {
        val TAG = BaseCommentsFragment::class.java.simpleName!!
        /**
         * Argument keys: onViewCreated needs one of these two entries and throws
         * IllegalArgumentException when neither holds a value.
         */
        @JvmStatic
        protected val EXTRA_FEED_MODEL = "EXTRA_FEED_MODEL"
        @JvmStatic
        protected val EXTRA_GALLERY_ITEM = "EXTRA_GALLERY_ITEM"
    }

    protected lateinit var adapter: BaseCommentAdapter
    private lateinit var likableViewModel: LikableAndSharableViewModel
    protected lateinit var menuController: MenuController
    private lateinit var presenter: CommentsContract.Presenter
    /**
     * Holds the last successful page response; it is replaced on each success and reset to null on
     * a load error.
     */
    private var commentPaginationInfo: PaginationResponse<out CommentModel>? = null
    /**
     * Id of the comment being edited, or null when the input posts a new comment. It is set by
     * onCommentEditReceived and cleared only by onCommentEditSuccess. Being a fragment field, it
     * outlives a view rebuild and is re-applied to the adapter in onViewCreated and onStart.
     */
    private var editingCommentId: Int? = null

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    private val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    protected val recycler by view<RecyclerView>(R.id.recycler_view)
    protected val showMore by view<TextView>(R.id.show_more)
    protected val commentEditView by view<EditText>(R.id.commentText)
    protected val postCommentView by view<ImageView>(R.id.post_comment)
    private val viewFlipper by view<ViewFlipper>(R.id.post_comment_view_flipper)
    protected val progressBar by view<ProgressBar>(R.id.post_comment_progress)
    protected val cardContainer by view<ViewGroup>(R.id.main_card_container)
    private val saveButton by view<TextView>(R.id.save)
    private val scrollView by view<NestedScrollView>(R.id.nested_scroll_view)
    @Suppress("LeakingThis")
    private val socialOptionsView by view<CommentSocialOptionsView>(R.id.extra_social_options)
    /**
     * Lazy because getString needs an attached context; it is first read in onResume.
     */
    private val toolbarTitle by lazy { getString(R.string.COMMENTS) }

    /**
     * Created in onViewCreated for each new view, because activity and view only exist then. It is
     * first touched in onStart.
     */
    private lateinit var adjustKeyboardUtil: AdjustKeyboardUtil

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.d("onAttach")
        // The host activity is cast to MenuController, which both presenters and the swipe-refresh
        // colour depend on.
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutRes, container, false)!!
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        adjustKeyboardUtil = AdjustKeyboardUtil(activity!!, view)
        // Registered once per view creation, matching the single unregister in onDestroyView.
        EventBus.getDefault().register(this)
        // presenter and likableViewModel are assigned only inside this block, so the arguments
        // must be set before the view is created.
        arguments?.let {
            val feedModel = it.getParcelable<FeedModel>(EXTRA_FEED_MODEL)
            val galleryItem = it.getSerializable(EXTRA_GALLERY_ITEM) as AlbumFile?

            val mainFeedView : View
            // When both entries are present, the feed model wins and the gallery item only reaches
            // LikableAndSharableViewModel.
            if (feedModel != null) {
                presenter = FeedCommentsPresenter(this, menuController)
                val feedView = getBaseFeedView(feedModel)
                feedView.bindModel(feedModel, SparseBooleanArray(), 0)

                // Only feed views implementing AnimatedLikeViewProvider hand their like animation
                // to the social options view; the gallery card always does.
                if (feedView is AnimatedLikeViewProvider) {
                    socialOptionsView.setAnimatedLikeView(feedView.animatedLikeView)
                }

                mainFeedView = feedView

            } else if (galleryItem != null) {
                presenter = GalleryCommentsPresenter(this, menuController)
                val feedView = CommentGalleryView(context!!)
                feedView.setMenuController(menuController)
                feedView.bindModel(galleryItem)
                socialOptionsView.setAnimatedLikeView(feedView.animatedLikeView)
                mainFeedView = feedView

            } else {
                throw IllegalArgumentException("Comments object not supported")
            }

            // Index 0 puts the card before the other children of cardContainer.
            cardContainer.addView(mainFeedView, 0)
            // One of feedModel and galleryItem is null here; the view model receives both and the
            // chosen presenter.
            likableViewModel = LikableAndSharableViewModel(feedModel, galleryItem, presenter, this)
        }

        // The adapter must exist before the first request, because the success callback writes
        // into it.
        initRecyclerView()
        initSwipeRefresh()
        // First load: no last-comment cursor and isPagination false, so the results go through
        // adapter.add.
        presenter.requestCommentsPaginationInfo(likableViewModel.id, null, null, false)
        editingCommentId?.let {
            adapter.updateEditingComment(it)
        }

        setListeners()

        socialOptionsView.bindEntity(likableViewModel)
    }

    fun setListeners() {
        postCommentView.setOnClickListener { createOnEditFeed() }
        saveButton.setOnClickListener { createOnEditFeed() }
        // Show more passes the adapter's last comment id as the cursor with isPagination true, so
        // the response is routed to adapter.updateList.
        showMore.setOnClickListener {
            presenter.requestCommentsPaginationInfo(likableViewModel.id, adapter.getLastCommentId(), null, true)
        }
    }

    private fun initRecyclerView(): RecyclerView {
        val layoutManager = LinearLayoutManager(activity)
        // With reverseLayout, item 0 is drawn at the bottom of the list.
        layoutManager.reverseLayout = true
        recycler.layoutManager = layoutManager

        adapter = commentAdapter
        recycler.adapter = adapter
        return recycler
    }

    private fun initSwipeRefresh(): SwipeRefreshLayout {
        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        // This fragment is the refresh listener; see onRefresh.
        refreshLayout.setOnRefreshListener(this)
        return refreshLayout
    }

    override fun onStart() {
        super.onStart()
        // Keyboard adjustment is active only between onStart and onStop.
        adjustKeyboardUtil.enable()
        editingCommentId?.let { adapter.updateEditingComment(it) }
    }

    override fun onStop() {
        super.onStop()
        adjustKeyboardUtil.disable()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(toolbarTitle)
    }

    private fun showSaveButton() {
        postCommentView.visibility = View.GONE
        saveButton.visibility = View.VISIBLE
    }

    private fun showPostButton() {
        postCommentView.visibility = View.VISIBLE
        saveButton.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Any refresh spinner still running is stopped on pause instead of waiting for the
        // response callback.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
        hideKeyboard(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        // The adapter's current item count is handed to the presenter as the comment count before
        // the view goes away.
        presenter.saveCommentCount(likableViewModel.id, adapter.itemCount)
        EventBus.getDefault().unregister(this)
    }


    /**
     * Input is trimmed before sending, so "  hi " is posted as "hi", and whitespace-only input
     * shows a hint instead of a request.
     */
    private fun createOnEditFeed() {
        val comment = commentEditView.text.toString()
        val trimmed = comment.trim()
        if (trimmed.isNotEmpty()) {
            makePostRequest(trimmed)
        } else {
            showToast(context!!, R.string.PLEASE_TYPE_A_COMMENT, ToastType.INFO)
        }
    }

    private fun makePostRequest(comment: String) {
        // Switches the flipper to the progress child; onCommentPostSuccess, onCommentEditSuccess
        // and onCommentRequestError switch it back.
        viewFlipper.showNext()

        // A non-null editingCommentId turns the send into an edit of that comment; otherwise a new
        // comment is posted on the entity.
        editingCommentId?.let { presenter.editComment(it, comment) } ?:
            presenter.postComment(likableViewModel.id, comment)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        refreshLayout.isRefreshing = true
        // Makes the same request as the first load, so refreshed results also go through
        // adapter.add.
        presenter.requestCommentsPaginationInfo(likableViewModel.id, null, null, false)
    }

    /**
     * Main-thread delivery is required because the handlers touch views and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeleteReceived(event: CommentDeleteEvent) {
        Timber.d("onCommentDeleteReceived")
        presenter.deleteComment(event.comment())
    }

    /**
     * Enters edit mode: swaps in the save button, marks the comment in the adapter, fills the
     * input with its text and puts the caret at the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEditReceived(event: CommentEditEvent) {
        Timber.d("onCommentEditReceived")
        showSaveButton()
        val comment = event.comment()
        editingCommentId = comment.id()
        adapter.updateEditingComment(comment.id())
        commentEditView.setText(comment.text())
        commentEditView.requestFocus()
        commentEditView.setSelection(commentEditView.text.length)
        showKeyboard(activity!!, commentEditView)
    }

    /**
     * Serves the first load, refreshes and show-more pages alike. Empty or null data leaves the
     * adapter untouched, but the spinner and show-more visibility are still updated.
     */
    override fun onCommentsPaginationInfoRequestSuccess(response: PaginationResponse<out CommentModel>,
                                     isPagination: Boolean) {
        Timber.d("onCommentsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        setMoreButtonVisibility(response.isLast)
        commentPaginationInfo = response

        val data = response.data
        if (!data.isNullOrEmpty()) {
            if (isPagination) {
                adapter.updateList(data)
            } else {
                adapter.add(data)
            }
        }
    }

    private fun setMoreButtonVisibility(isLast: Boolean) {
        // Show more stays visible only while the server reports more pages.
        showMore.setVisible(!isLast)
    }

    override fun onCommentsPaginationInfoRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onCommentsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        showErrorToast(context!!, errorId, errorMsg)
        commentPaginationInfo = null
    }

    override fun onCommentPostSuccess(newComment: CommentModel) {
        Timber.d("onCommentPostSuccess")
        // Returns the flipper from the progress view to the send button.
        viewFlipper.showPrevious()
        showToast(context!!, R.string.COMMENT_WAS_POSTED, ToastType.SUCCESS)
        commentEditView.text.clear()
        adapter.add(newComment)
        hideKeyboard(activity)
        // Scrolls the outer NestedScrollView to its bottom so the new comment is in view.
        scrollView.fullScroll(View.FOCUS_DOWN)
    }

    override fun onCommentEditSuccess(editComment: EditCommentModel) {
        Timber.d("onCommentEditSuccess")
        viewFlipper.showPrevious()
        showToast(context!!, R.string.COMMENT_WAS_EDITED, ToastType.SUCCESS)
        commentEditView.text.clear()
        // Updates the comment in place by id, then leaves edit mode so the next send posts a new
        // comment.
        adapter.edit(editComment.id(), editComment.text())
        editingCommentId = null
        showPostButton()
        hideKeyboard(activity)
    }

    override fun onCommentDeleteSuccess(comment: CommentModel) {
        Timber.d("onCommentDeleteSuccess")
        showToast(context!!, R.string.COMMENT_WAS_DELETED, ToastType.SUCCESS)
        adapter.delete(comment)
    }

    override fun onCommentRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onCommentRequestError")
        showErrorToast(context!!, errorId, errorMsg)
        // Only makePostRequest advances the flipper, and showPrevious on child 0 would wrap to the
        // last child, so it steps back only when progress is shown.
        if (viewFlipper.displayedChild != 0) {
            viewFlipper.showPrevious()
        }
        // Edit mode is kept on error, so the save button returns and the user can retry the same
        // edit.
        if (editingCommentId != null) showSaveButton() else showPostButton()
    }

    override fun isDrawerEnabled(): Boolean = false

    override fun getPresenter(): BasePresenter = presenter

    override fun onToggleLikeError(errorId: Int?, errorMsg: String?) {
        Timber.d("onToggleLikeError")
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * Builds the card for a feed model; onViewCreated binds it and inserts it into cardContainer.
     */
    abstract fun getBaseFeedView(feedModel: FeedModel): BaseFeedView

    /**
     * Read once per view creation in initRecyclerView.
     */
    abstract val commentAdapter: BaseCommentAdapter

    @get:LayoutRes
    abstract val layoutRes: Int

    abstract fun setToolbarTitle(title: String)

}
