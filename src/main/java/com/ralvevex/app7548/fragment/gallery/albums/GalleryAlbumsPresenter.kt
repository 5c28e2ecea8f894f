/*
 * Fetches album pages through the activity's request manager and reports each result or error back
 * to the view. It remembers the id of the last album it received, which serves as a cursor for the
 * next page. The gallery title comes from the stored menu configuration.
 */
package com.ralvevex.app7548.fragment.gallery.albums

import android.support.annotation.StringRes

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.MenuConfigStorage
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.gallery.Album
import com.ralvevex.app7548.model.settings.NavigationItem

import timber.log.Timber

class GalleryAlbumsPresenter(private val view: GalleryAlbumsContract.View, menuController: MenuController) : GalleryAlbumsContract.Presenter() {

    /**
     * Updated only by non-empty responses, so an empty page leaves the cursor where it was.
     */
    private var lastId: Int? = null

    private val requestManager: RequestManager = menuController.getRequestManager()

    private val menuConfigStorage: MenuConfigStorage = menuController.menuConfigStorage()

    override fun requestAlbumPaginationInfo(count: Int?, isPagination: Boolean) {
        Timber.d("requestAlbumPaginationInfo")
        addSubscription(
                requestManager.getGalleryAlbums(if (isPagination) lastId else null, count,
                        object : ResponseSubscriber<PaginationResponse<out Album>>() {
                            override fun onSuccess(response: PaginationResponse<out Album>) {
                                Timber.d("requestAlbumPaginationInfo, onSuccess")
                                if (!response.data.isNullOrEmpty()) {
                                    // Taken from the last item, so the next page continues after
                                    // everything received so far.
                                    lastId = response.data!!.last().id
                                }
                                view.onAlbumsPaginationInfoRequestSuccess(response, isPagination)
                            }

                            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                                // The !! throws if the subscriber reports the error with a null
                                // message.
                                view.onAlbumsPaginationInfoRequestError(errorId, errorMsg!!)
                            }
                        }))
    }

    override fun serverTitle(): String? {
        return menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)
    }
}
