/*
 * Implements the gallery-files presenter by sending requests through the menu controller's request
 * manager and relaying each outcome to the view. Each request's subscriber is registered with
 * addSubscription. On success the response goes to the view with the caller's isPagination flag
 * unchanged, and errors pass the error id and message on. The presenter also looks up the gallery
 * title in the menu config storage and builds per-item layout sizes for staggered grids.
 */
package com.ralvevex.app7548.fragment.gallery.items

import android.content.res.Resources
import android.support.annotation.StringRes
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.MenuConfigStorage
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.model.settings.NavigationItem
import com.ralvevex.app7548.util.randomPxSize

class GalleryFilesPresenter(
        private val view: GalleryFilesContract.View,
        menuController: MenuController
) : GalleryFilesContract.Presenter() {

    private val requestManager: RequestManager
    /**
     * Read once at construction, as is requestManager in init.
     */
    private val menuConfigStorage: MenuConfigStorage = menuController.menuConfigStorage()

    init {
        requestManager = menuController.requestManager
    }

    override fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?,
                                   isPagination: Boolean) {
        // albumId, id and count are passed through unchanged; only isPagination is kept in the
        // subscriber.
        addSubscription(requestManager.getGalleryAlbumItems(albumId, id, count,
                object : ResponseSubscriber<PaginationResponse<out AlbumFile>>() {

                    override fun onSuccess(response: PaginationResponse<out AlbumFile>) {
                        view.onAlbumFilesPaginationInfoRequestSuccess(response, isPagination)
                    }

                    override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                        view.onRequestError(errorId, errorMsg!!)
                    }
                }))
    }

    override fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean) {
        // Same flow as requestAlbumItems but without an album id.
        addSubscription(requestManager.getGalleryAlbumAllItems(id, count,
                object : ResponseSubscriber<PaginationResponse<out AlbumFile>>() {

                    override fun onSuccess(response: PaginationResponse<out AlbumFile>) {
                        view.onAlbumFilesPaginationInfoRequestSuccess(response, isPagination)
                    }

                    override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                        view.onRequestError(errorId, errorMsg!!)
                    }
                }))
    }

    /**
     * Returns the title of the GALLERY-type navigation item, which may be null.
     */
    override fun serverTitle() = menuConfigStorage
            .findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)

    // One layout param per item, fixed width and a random height
    override fun generateStaggeredItemSizes(resources: Resources, count: Int,
                                            itemWidth: Int): List<ViewGroup.LayoutParams> {
        // count 3 with itemWidth 360 yields three params, all 360 wide, each with its own height.
        val params = ArrayList<ViewGroup.LayoutParams>()
        for (i in 0 until count) {
            // Every height comes from a separate randomPxSize call with bounds 85 and 180, so
            // neighbours differ.
            val h = resources.randomPxSize(85, 180)
            params.add(ViewGroup.LayoutParams(itemWidth, h))
        }
        return params
    }
}
