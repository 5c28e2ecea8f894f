/*
 * Shows an album's files, or all files when no album is given, in a two-column grid that loads the
 * next page when the user scrolls to the bottom. intiRecycler builds the adapter and attaches a
 * bottom-scroll listener that calls onScrolled. onScrolled asks the presenter for items after the
 * last loaded one. Results come back through displayGalleryFiles. Because the adapter is lateinit,
 * intiRecycler must run before isAdapterEmpty or displayGalleryFiles.
 */
package com.ralvevex.app7548.fragment.gallery.items

import android.support.v7.widget.GridLayoutManager
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.gallery.Album
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app7548.recycler.adapter.gallery.VioletGalleryPhotoAdapter
import com.ralvevex.app7548.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app7548.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter

class VioletGalleryFilesFragment : BaseGalleryFilesFragment(), RecyclerBottomScrolledListener.BottomScrolledListener {
    
    /**
     * Set only in intiRecycler; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: VioletGalleryPhotoAdapter
    
    override fun getLayoutRes(): Int = R.layout.fragment_gallery_items_violet

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun isAdapterEmpty(): Boolean {
        return adapter.itemCount == 0
    }

    override fun intiRecycler() {
        placeholder.setColor(menuController.brandColor)
        
        adapter = VioletGalleryPhotoAdapter(menuController)
        recycler.setHasFixedSize(true)
        // The placeholder, tinted with the brand colour above, is shown while the list has no
        // items.
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = GridLayoutManager(recycler.context, SPAN_COUNT)
        AlphaInAnimationAdapter(adapter).run {
            // With firstOnly false, the fade-in animation plays on every bind, not only the first
            // time an item appears.
            setFirstOnly(false)
            recycler.adapter = this
        }
        // The cast holds because the layout manager was set to a GridLayoutManager a few lines
        // earlier.
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(recycler.layoutManager as GridLayoutManager, this))
        recycler.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        // The same margin dimension is used for both the before and after spacing decorations.
        recycler.addItemDecoration(SpaceBeforeItemsDecoration(recycler.resources.getDimension(R.dimen.item_file_violet_card_margin).toInt()))
        recycler.addItemDecoration(SpaceAfterItemsDecoration(recycler.resources.getDimension(R.dimen.item_file_violet_card_margin).toInt()))
        recycler.isVerticalScrollBarEnabled = false
    }

    override fun onScrolled() {
        // Nothing is requested until a page is stored in paginationResponse.
        // isLoading blocks repeat requests while one is in flight.
        if (!isLoading && paginationResponse?.isLast == false) {
            isLoading = true
            refreshLayout.isRefreshing = true
            // A local copy lets the null check smart-cast the inherited mutable property.
            val album = album
            if (album != null) {
                // The id of the last loaded item acts as the cursor for the next page, so the
                // stored page must hold at least one item or last() throws.
                presenter.requestAlbumItems(album.id, paginationResponse!!.data.last().id, null, true)
            } else {
                // With no album, the same cursor paging runs over all items.
                presenter.requestAlbumAllItems(paginationResponse!!.data.last().id, null, true)
            }
        }
    }

    override fun displayGalleryFiles(response: PaginationResponse<out AlbumFile>, isPagination: Boolean) {
        adapter.updateList(response.data, isPagination)
    }

    companion object {
        
        private const val SPAN_COUNT = 2
        
        @JvmStatic
        fun newInstance(album: Album?) = VioletGalleryFilesFragment().apply {
            arguments = getArgumentsBundle(album)
        }
    }
}
