/*
 * Shows one tab's sections in a vertical list that requests further pages as the user scrolls to
 * its end. When the view is created, it builds a PagePresenter, sets up the recycler and asks for
 * the first page with no anchor id. The presenter's callbacks keep the latest response and hand
 * its items to the adapter along with the pagination flag. isNeedToLoadMore and loadMoreItems
 * belong to the object passed to getRecyclerListener; they use the stored response and the
 * isLoading flag to request the page after the last shown section id.
 */
package com.ralvevex.app7548.fragment.addon.page

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.BasePaginationListFragment
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.addon.TabSectionsItem
import com.ralvevex.app7548.recycler.adapter.page.SectionRecyclerAdapter
import com.ralvevex.app7548.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.showErrorToast

class PageFragment : BasePaginationListFragment(), PageContract.View {

    companion object {
        private const val TAB_ITEM_ID_ARG = "TAB_ITEM_ID_ARG"
        private const val IS_SHOW_SHARING_ARG = "IS_SHOW_SHARING_ARG"

        fun newInstance(tabId: Int, isShowSharing: Boolean): PageFragment {
            val fragment = PageFragment()
            val args = Bundle()
            args.putInt(TAB_ITEM_ID_ARG, tabId)
            args.putBoolean(IS_SHOW_SHARING_ARG, isShowSharing)
            fragment.arguments = args
            return fragment
        }
    }

    private val sectionsRecyclerView: RecyclerView by view(R.id.sections_recycler_view)

    /**
     * Read from the arguments in requestSectionList and reused by loadMoreItems; it stays 0 until
     * then.
     */
    private var tabId: Int = 0

    private lateinit var menuController: MenuController
    private lateinit var presenter: PagePresenter
    /**
     * Holds only the most recent page response, not the merged list. isNeedToLoadMore and
     * loadMoreItems read it, so if either runs before the first success, the lateinit access
     * throws.
     */
    private lateinit var sectionsPaginationResponse: PaginationResponse<TabSectionsItem>
    private lateinit var sectionsRecyclerLayoutManager: LinearLayoutManager
    private lateinit var sectionRecyclerAdapter: SectionRecyclerAdapter

    /**
     * Set only by loadMoreItems and cleared by either callback, so the scroll check does not start
     * a second request while a follow-up page is in flight.
     */
    private var isLoading: Boolean = false

    override fun getLayoutResId(): Int = R.layout.fragment_page

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must implement MenuController; otherwise this cast throws a
        // ClassCastException.
        menuController = activity as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be created before requestSectionList, which calls into it straight away.
        presenter = PagePresenter(this, menuController)
        initRecycler()
        requestSectionList()
    }

    private fun requestSectionList() {
        // arguments!! throws if the fragment was created without an arguments bundle, which
        // newInstance always sets.
        tabId = arguments!!.getInt(TAB_ITEM_ID_ARG)
        presenter.getSections(tabId, null, isPagination = false)
    }

    private fun initRecycler() {
        val isShowSharing = arguments?.getBoolean(IS_SHOW_SHARING_ARG) ?: false
        sectionsRecyclerLayoutManager = LinearLayoutManager(context)
        sectionRecyclerAdapter = SectionRecyclerAdapter(menuController, isShowSharing)
        sectionsRecyclerView.adapter = sectionRecyclerAdapter
        sectionsRecyclerView.layoutManager = sectionsRecyclerLayoutManager
        sectionsRecyclerView.addOnScrollListener(getRecyclerListener(
                sectionsRecyclerLayoutManager, this))
        val sectionPadding = sectionsRecyclerView.resources.getDimension(R.dimen.bottom_page_recycler_item_section_padding).toInt()
        sectionsRecyclerView.addItemDecoration(SpaceAfterItemsDecoration(sectionPadding))
        sectionsRecyclerView.addItemDecoration(DividerItemDecoration(sectionsRecyclerView.context, DividerItemDecoration.VERTICAL))
        sectionsRecyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView?, e: MotionEvent?): Boolean {
                val action = e?.action
                // During a drag, this asks the parents not to intercept, so an enclosing scrolling
                // container does not take the gesture from this list; returning false leaves the
                // event to the RecyclerView's own handling.
                if(action == MotionEvent.ACTION_SCROLL || action == MotionEvent.ACTION_MOVE) {
                    sectionsRecyclerView.requestDisallowInterceptTouchEvent(true)
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView?, e: MotionEvent?) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
    }

    override fun getSectionsFail(errorId: Int?, errorMsg: String?) {
        isLoading = false
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun getSectionsSuccess(sections: PaginationResponse<TabSectionsItem>, pagination: Boolean) {
        isLoading = false
        sectionsPaginationResponse = sections
        sectionRecyclerAdapter.updateItems(sections.data, pagination)
    }

    override fun getPresenter(): PagePresenter = presenter

    override fun isNeedToLoadMore(): Boolean {
        // Turns a zero-based position into a count. With 10 items and item 9 fully visible, 9 + 1
        // equals itemCount 10, so a load can start. If nothing is fully visible, -1 + 1 gives 0,
        // which matches only an empty adapter.
        val lastVisibleItemPosition = sectionsRecyclerLayoutManager.findLastCompletelyVisibleItemPosition() + 1
        val lastItemPosition = sectionRecyclerAdapter.itemCount
        return !isLoading && !sectionsPaginationResponse.isLast && lastVisibleItemPosition == lastItemPosition
    }

    override fun loadMoreItems() {
        isLoading = true
        // The next page is anchored on the last item of the latest response, not of the whole
        // list; last() throws if that page's data is empty.
        val lastSectionId = sectionsPaginationResponse.data.last().id
        presenter.getSections(tabId, lastSectionId, isPagination = true)
    }
}
