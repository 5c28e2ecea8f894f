/*
 * Shows the files of one album, or of all albums when no album argument is given. Loading and
 * pull-to-refresh go through a presenter, which answers with a page of files or an error.
 * onViewCreated reads the album from the arguments that getArgumentsBundle builds and creates the
 * presenter. It then lets subclasses set up the toolbar and recycler, and sends the first request.
 * Both result callbacks stop the refresh spinner and clear isLoading. A success stores the page
 * and shows the placeholder or hands the page to the subclass; an error shows a toast.
 */
package com.ralvevex.app7548.fragment.gallery.items

import android.app.Activity
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.gallery.Album
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7548.util.extension.android.castActivity
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.view.PlaceholderView
import com.ralvevex.app7548.view.RecyclerViewWithEmptyPlaceholder
import timber.log.Timber

abstract class BaseGalleryFilesFragment : BaseFragment(), GalleryFilesContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseGalleryFilesFragment::class.java.simpleName!!
        private const val ALBUM_EXTRA = "ALBUM_EXTRA"
    }

    /**
     * Assigned in onAttach from the host activity through castActivity; the presenter and the
     * refresh colour depend on it.
     */
    protected lateinit var menuController: MenuController

    /**
     * Recreated in every onViewCreated with this fragment as its view.
     */
    internal lateinit var presenter: GalleryFilesContract.Presenter

    protected val statusBar: View by view(R.id.status_bar_bg)
    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    protected val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    /**
     * A null value means all-items mode; it selects the request, the toolbar title and whether the
     * drawer is enabled.
     */
    protected var album: Album? = null

    protected var isLoading: Boolean = false
    /**
     * Holds the last page received; onRequestError resets it to null.
     */
    protected var paginationResponse: PaginationResponse<AlbumFile>? = null

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.d("onAttach")
        // The `!!` throws if the fragment is attached with a null activity.
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A missing extra casts to null, so a fragment built without an album shows all items.
        album = arguments?.getSerializable(ALBUM_EXTRA) as Album?
        presenter = GalleryFilesPresenter(this, menuController)
        initToolbar()
        intiRecycler()
        initRefreshLayout()
        if (album != null) {
            // This is the same call onRefresh makes, so the first load and pull-to-refresh send
            // the same request.
            presenter.requestAlbumItems(album!!.id, null, null, false)
        } else {
            presenter.requestAlbumAllItems(null, null, false)
        }
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun isDrawerEnabled(): Boolean {
        // The drawer is enabled only when all items are shown; inside a single album it is off.
        return album == null
    }
    
    protected fun getArgumentsBundle(album: Album?): Bundle {
        val arguments = Bundle()
        // A null album leaves the bundle empty, which onViewCreated reads as all-items mode.
        album?.let { arguments.putSerializable(ALBUM_EXTRA, it) }
        return arguments
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        refreshLayout.setOnRefreshListener(this)
        return refreshLayout
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        if (album != null) {
            toolbar.title = album!!.name
        } else {
            // If the server title is null or empty, the PHOTO_GALLERY string is used instead.
            toolbar.title = presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.PHOTO_GALLERY)
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // A refresh still running at pause no longer shows its spinner when the fragment returns.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // The spinner is turned on here and turned off by whichever callback answers.
        refreshLayout.isRefreshing = true
        if (album != null) {
            presenter.requestAlbumItems(album!!.id, null, null, false)
        } else {
            presenter.requestAlbumAllItems(null, null, false)
        }
    }

    override fun onAlbumFilesPaginationInfoRequestSuccess(response: PaginationResponse<AlbumFile>, isPagination: Boolean) {
        Timber.d("onAlbumFilesPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        paginationResponse = response
        // A null or empty page shows the placeholder text and skips displayGalleryFiles, so items
        // already shown are not replaced.
        if (response.data.isNullOrEmpty()) {
            placeholder.showText()
        } else {
            displayGalleryFiles(response, isPagination)
        }
    }
    
    abstract fun displayGalleryFiles(response: PaginationResponse<AlbumFile>, isPagination: Boolean)
    
    override fun onRequestError(@StringRes errorId: Int?, errorMsg: String) {
        Timber.e("onRequestError")
        refreshLayout.isRefreshing = false
        isLoading = false
        // The placeholder appears only when nothing is listed; otherwise the existing items stay
        // visible and only the toast reports the error.
        if (isAdapterEmpty()) {
            placeholder.showText()
        }
        // The `!!` throws if the error arrives after the fragment has lost its context.
        context!!.showErrorToast(errorId, errorMsg)
        paginationResponse = null
    }
    
    abstract fun isAdapterEmpty(): Boolean
    abstract protected fun intiRecycler()
    @LayoutRes abstract fun getLayoutRes() : Int

    abstract fun initToolbar()
}
