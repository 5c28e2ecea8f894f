/*
 * Shows gallery files in a three-column staggered grid where every item is one third of the screen
 * wide and gets a random height from the presenter. displayGalleryFiles keeps one size entry per
 * file and regenerates the whole size list only when the response's item count changes, then hands
 * data and sizes to the adapter together. The scroll listener requests the next page once the
 * furthest completely visible position in any column is the adapter's last position, using the
 * last file id of the current page as the cursor. itemWidth must be set in onViewCreated before
 * any sizes are generated.
 */
package com.ralvevex.app7548.fragment.gallery.items

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.gallery.Album
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.recycler.adapter.gallery.BlueberryGalleryPhotoAdapter
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7548.util.extension.android.getScreenWidth

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter

class BlueberryGalleryFilesFragment : BaseGalleryFilesFragment() {

    companion object {
        /**
         * Used both as the layout manager's column count and as the width divisor, so a 1080 px
         * screen gives 360 px items.
         */
        private const val SPAN_COUNT = 3

        @JvmStatic
        fun newInstance(album: Album?): BlueberryGalleryFilesFragment {
            val fragment = BlueberryGalleryFilesFragment()
            fragment.arguments = fragment.getArgumentsBundle(album)
            return fragment
        }
    }

    private lateinit var layoutManager: StaggeredGridLayoutManager
    private lateinit var adapter: BlueberryGalleryPhotoAdapter
    /**
     * Kept between calls so heights stay stable while the item count is unchanged.
     */
    private val staggeredItemSizes = ArrayList<ViewGroup.LayoutParams>()
    /**
     * Stays 0 until onViewCreated runs, so sizes generated before that would have zero width.
     */
    private var itemWidth: Int = 0

    override fun isAdapterEmpty() = adapter.isEmpty

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Integer division drops the remainder, so 1000 / 3 gives 333.
        itemWidth = activity!!.getScreenWidth() / SPAN_COUNT
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun intiRecycler() {
        placeholder.setColor(menuController.brandColor)
        layoutManager = StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL)
        adapter = BlueberryGalleryPhotoAdapter(menuController)
        // Tells RecyclerView that adapter changes do not change the recycler's own size.
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = layoutManager
        // With setFirstOnly(false) the fade-in plays every time an item is bound, not only on its
        // first appearance.
        recycler.adapter = AlphaInAnimationAdapter(adapter).apply { setFirstOnly(false) }
        recycler.addOnScrollListener(listener)
    }

    override fun displayGalleryFiles(response: PaginationResponse<out AlbumFile>,
                                     isPagination: Boolean) {
        val newSize = response.data.size
        // With 20 stored sizes and 20 new files the old heights are reused; with 40 files all 40
        // heights are regenerated, including those of files already shown.
        if (newSize != staggeredItemSizes.size) {
            staggeredItemSizes.clear()
            staggeredItemSizes.addAll(presenter.generateStaggeredItemSizes(resources, newSize, itemWidth))
        }
        adapter.updateList(response.data, staggeredItemSizes, isPagination)
    }

    // Requests the next page once the last item is completely visible
    val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Returns one position per column, for example [10, 12, 11], and max takes the
            // furthest, 12.
            val pastVisibleItems = layoutManager.findLastCompletelyVisibleItemPositions(null)
            val lastItem = pastVisibleItems.max()
            // With 30 items this is 29, so loading starts only when item 29 is fully on screen.
            val lastPosition = adapter.itemCount-1

            // A null paginationResponse makes the comparison false, so nothing loads before the
            // first page. Setting isLoading before the request blocks repeats from later scroll
            // events.
            if (!isLoading && paginationResponse?.isLast == false && lastItem == lastPosition) {
                isLoading = true
                refreshLayout.isRefreshing = true
                if (album != null) {
                    // The last file id is the cursor, count is left null, and true marks the
                    // result as a next page.
                    presenter.requestAlbumItems(album!!.id,
                            paginationResponse!!.data.last().id,
                            null,
                            true)
                } else {
                    // Without an album, the next page is taken from all albums' files.
                    presenter.requestAlbumAllItems(paginationResponse!!.data.last().id,
                            null,
                            true)
                }
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_gallery_items_blueberry
}
