/*
 * Fetches a tab's sections through the request manager exposed by MenuController and relays the
 * outcome to the view, registering the request with addSubscription from BasePresenter. Both
 * outcomes call the view's result method first and then hideLoading. The isPagination flag is not
 * sent with the request but is passed back to getSectionsSuccess.
 */
package com.ralvevex.app7548.fragment.addon.page

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.addon.TabSectionsItem

class PagePresenter(private val view: PageContract.View, private val menuController: MenuController) : PageContract.Presenter() {

    override fun getSections(tabId: Int, lastSectionId: Int?, isPagination: Boolean) {
        addSubscription(menuController.requestManager.getTabSections(tabId, lastSectionId, object : ResponseSubscriber<PaginationResponse<TabSectionsItem>>() {
            override fun onSuccess(response: PaginationResponse<TabSectionsItem>) {
                view.getSectionsSuccess(response, isPagination)
                view.hideLoading()
            }

            override fun onError(exception: RetrofitException?, errorId: Int?, errorMsg: String?) {
                view.getSectionsFail(errorId, errorMsg)
                view.hideLoading()
            }
        }))
    }

}
