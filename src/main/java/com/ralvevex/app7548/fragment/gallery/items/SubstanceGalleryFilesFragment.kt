/*
 * Shows gallery files in a uniform three-column grid. Next-page loading is driven by
 * RecyclerBottomScrolledListener, which calls back into onScrolled through the
 * BottomScrolledListener interface. onScrolled applies the same cursor rules as the staggered
 * variant: it needs a loaded page that is not the last one, and it uses that page's last file id.
 * Because every cell is the same size, displayGalleryFiles passes only the data and the pagination
 * flag to the adapter.
 */
package com.ralvevex.app7548.fragment.gallery.items

import android.support.v7.widget.GridLayoutManager

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.gallery.Album
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app7548.recycler.adapter.gallery.SubstanceGalleryPhotoAdapter
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter

class SubstanceGalleryFilesFragment : BaseGalleryFilesFragment(),
        RecyclerBottomScrolledListener.BottomScrolledListener {

    companion object {
        private const val SPAN_COUNT = 3

        @JvmStatic
        fun newInstance(album: Album?): SubstanceGalleryFilesFragment {
            val fragment = SubstanceGalleryFilesFragment()
            fragment.arguments = fragment.getArgumentsBundle(album)
            return fragment
        }
    }

    private lateinit var adapter: SubstanceGalleryPhotoAdapter
    /**
     * Looked up through the view delegate with R.id.substance_toolbar; initToolbar is its only
     * reader here.
     */
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    /**
     * Counts items in the inner adapter, not the animation wrapper.
     */
    override fun isAdapterEmpty() = adapter.itemCount == 0

    override fun intiRecycler() {
        placeholder.setColor(menuController.brandColor)
        adapter = SubstanceGalleryPhotoAdapter(menuController)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        // Every row holds three cells of equal width.
        recycler.layoutManager = GridLayoutManager(recycler.context, SPAN_COUNT)
        recycler.adapter = AlphaInAnimationAdapter(adapter).apply { setFirstOnly(false) }
        // The cast matches the GridLayoutManager set two lines above, and this fragment receives
        // the bottom-scrolled callback.
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(
                recycler.layoutManager as GridLayoutManager, this))
    }

    override fun onScrolled() {
        // isLoading prevents duplicate requests. Nothing is requested until paginationResponse
        // holds a page, because its last item id is the next cursor and isLast stops further loads.
        if (!isLoading && paginationResponse?.isLast == false) {
            isLoading = true
            // Shows the refresh spinner while the page loads.
            refreshLayout.isRefreshing = true
            if (album != null) {
                // The album id is used together with the last file id of the current page as the
                // cursor.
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

    override fun displayGalleryFiles(response: PaginationResponse<out AlbumFile>,
                                     isPagination: Boolean) {
        // No size list is needed because grid cells are uniform.
        adapter.updateList(response.data, isPagination)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_gallery_items_substance
}
