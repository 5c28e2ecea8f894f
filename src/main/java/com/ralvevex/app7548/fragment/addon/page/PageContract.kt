/*
 * Pairs the page screen's view callbacks with its presenter. The presenter fetches one tab's
 * sections, optionally after a given section id, and reports back through getSectionsSuccess,
 * which echoes the pagination flag, or through getSectionsFail.
 */
package com.ralvevex.app7548.fragment.addon.page

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.BasePaginationListView
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.addon.TabSectionsItem

interface PageContract {

    interface View : BasePaginationListView {
        fun getSectionsSuccess(sections: PaginationResponse<TabSectionsItem>, pagination: Boolean)
        fun getSectionsFail(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun getSections(tabId: Int, lastSectionId: Int?, isPagination: Boolean)
    }

}
