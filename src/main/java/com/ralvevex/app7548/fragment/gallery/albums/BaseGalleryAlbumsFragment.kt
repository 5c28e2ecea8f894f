/*
 * Shows a paged, pull-to-refresh list of gallery albums, leaving the layout and toolbar styling to
 * subclasses. onViewCreated builds the presenter, sets up the recycler and refresh layout, and
 * then asks for the first page. Reaching the bottom of the list asks for the next page. Two flags
 * that the presenter's callbacks update stop duplicate or useless requests. The menuController set
 * in onAttach must exist before onViewCreated, because the presenter, adapter, colors and toolbar
 * all read from it.
 */
package com.ralvevex.app7548.fragment.gallery.albums

import android.app.Activity
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.gallery.Album
import com.ralvevex.app7548.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app7548.recycler.adapter.gallery.GalleryAlbumAdapter
import com.ralvevex.app7548.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7548.util.extension.android.castActivity
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.view.PlaceholderView
import com.ralvevex.app7548.view.RecyclerViewWithEmptyPlaceholder
import com.google.android.gms.R

import timber.log.Timber

abstract class BaseGalleryAlbumsFragment : BaseFragment(), GalleryAlbumsContract.View {

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Set from the host activity in onAttach and read by the subclasses' initToolbar, so it must
     * be assigned before any view setup runs.
     */
    protected lateinit var menuController: MenuController

    private lateinit var presenter: GalleryAlbumsContract.Presenter

    val toolbar: Toolbar by view(R.id.toolbar)

    internal abstract fun initToolbar()

    val refreshLayout: SwipeRefreshLayout by view(com.ralvevex.app7548.R.id.swipe_refresh)
    val recycler: RecyclerViewWithEmptyPlaceholder by view(com.ralvevex.app7548.R.id.recycler_view)
    val placeholder: PlaceholderView by view(com.ralvevex.app7548.R.id.empty_placeholder)

    private lateinit var adapter: GalleryAlbumAdapter

    /**
     * True from the moment a request is sent until either the success or the error callback runs.
     */
    private var isLoading: Boolean = false
    /**
     * Copied from the latest successful response; once true, bottom scrolls no longer request
     * pages.
     */
    private var isLast: Boolean = false

    override fun isDrawerEnabled() = true

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.d("onAttach")
        // The !! throws if the fragment is attached without an activity.
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter is created here, before the init calls and the first request, since
        // getAlbumPaginationInfo and onResume both depend on it.
        presenter = GalleryAlbumsPresenter(this, menuController)
        initToolbar()
        initRecycler()
        initRefreshLayout()
        getAlbumPaginationInfo(false)
    }

    private fun initRecycler() {
        placeholder.setColor(menuController.getBrandColor())
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        adapter = GalleryAlbumAdapter(menuController)
        recycler.adapter = adapter
        // The listener calls back into onScrolled when the list is scrolled to its bottom.
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(
                recycler.getLayoutManager() as LinearLayoutManager, this))
    }

    override fun onScrolled() {
        // For example, several scroll events during one in-flight request all see isLoading true,
        // so only one next-page request is sent.
        if (!isLast && !isLoading) {
            getAlbumPaginationInfo(true)
        }
    }

    private fun getAlbumPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo")
        // A null count leaves the page size to the request manager, and isPagination tells the
        // presenter whether to continue from its last album id.
        presenter.requestAlbumPaginationInfo(null, isPagination)
        refreshLayout.isRefreshing = true
        isLoading = true
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        refreshLayout.setOnRefreshListener(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The server-configured gallery title is used unless it is null or empty, in which case
        // the bundled string is shown.
        toolbar.title = presenter.serverTitle().takeIfNotNullNorEmpty()
                ?: getString(com.ralvevex.app7548.R.string.PHOTO_GALLERY)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner so it is not left running while the fragment is paused with a request
        // still pending.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRefresh() {
        // A refresh asks for the first page again, because isPagination false makes the presenter
        // send no last id.
        getAlbumPaginationInfo(false)
    }

    override fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<out Album>, isPagination: Boolean) {
        Timber.d("onAlbumsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast
        // An empty page, whether first or later, only shows the placeholder text, and the adapter
        // is left unchanged.
        if (response.data.isNullOrEmpty()) {
            placeholder.showText()
        } else {
            // isPagination is passed on so the adapter can tell a next page apart from a fresh
            // first page.
            response.data?.let { adapter.updateList(it, isPagination) }
        }
    }

    override fun onAlbumsPaginationInfoRequestError(@StringRes errorId: Int?, errorMsg: String) {
        Timber.d("onAlbumsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        isLoading = false
        // The placeholder appears only when nothing is listed, so albums that are already shown
        // stay visible while the toast reports the error.
        if (adapter.isEmpty) {
            placeholder.showText()
        }
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun getPresenter(): BasePresenter? {
        return presenter
    }

    companion object {
        val TAG: String = BaseGalleryAlbumsFragment::class.java.simpleName
    }
}
