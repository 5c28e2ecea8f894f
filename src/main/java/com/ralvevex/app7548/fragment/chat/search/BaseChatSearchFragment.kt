/*
 * Drives a chat search screen in which each text change in the animated search view requests the
 * first page of matching conversations. Once the conversation results report their last page, it
 * chains a request for new users, and the adapter appends those after a delimiter. Scrolling near
 * the end pages whichever list isSearchUser selects, using the id of the last loaded item as the
 * cursor. The single isLoading flag is shared by every request path, so only one search runs at a
 * time. menuController must be set in onAttach before onViewCreated builds the presenter and
 * adapter.
 */
package com.ralvevex.app7548.fragment.chat.search

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.BasePaginationListFragment
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7548.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app7548.recycler.adapter.chat.ChatSearchAdapter
import com.ralvevex.app7548.util.extension.android.castActivity
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.isEmptyOrNullCollection
import com.ralvevex.app7548.util.hideKeyboard
import com.ralvevex.app7548.util.setInputAdjResize
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.view.AnimatedSearchView
import com.ralvevex.app7548.view.PlaceholderView
import com.ralvevex.app7548.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

/**
 * Subclasses must implement setToolbarTitle, which onResume calls with the search string resource
 * each time the screen resumes.
 */
abstract class BaseChatSearchFragment : BasePaginationListFragment(), ChatSearchContract.View {

    private lateinit var presenter: ChatSearchContract.Presenter

    protected lateinit var menuController: MenuController

    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var searchAdapter: ChatSearchAdapter

    /**
     * Set before every presenter search call and cleared on each success or error; while true, new
     * text queries are dropped and scroll paging is refused.
     */
    private var isLoading = false
    /**
     * Selects which pagination response isLastItem and loadMoreItems use: false for conversations,
     * true once the conversation results reached their last page and the new-user search started;
     * a failed user search turns it back to false.
     */
    private var isSearchUser = false

    /**
     * Holds only the latest page received, not the accumulated list, so its last item's id is the
     * cursor for the next page.
     */
    private lateinit var chatSearchModel: PaginationResponse<ChatConversationModel>
    private lateinit var newUserPaginationResponse: PaginationResponse<NewUserConversationModel>

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    private val animatedSearch by view<AnimatedSearchView>(R.id.animated_search_view)

    private val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    private val recycler by view<RecyclerViewWithEmptyPlaceholder>(R.id.chat_search_recycler)
    private val placeholder by view<PlaceholderView>(R.id.empty_placeholder)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Resolved here, before onViewCreated, because the presenter, the adapter, the refresh
        // colors and subclass styling all read it.
        menuController = castActivity(activity!!, MenuController::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter = ChatSearchPresenter(this, menuController)

        initRecycler()
        initRefreshLayout()

        setInputAdjResize(activity!!)
        initAnimatedSearchView()
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        refreshLayout.setOnRefreshListener(this)
    }

    private fun initRecycler() {
        searchAdapter = ChatSearchAdapter(menuController, this)
        placeholder.setColor(menuController.getBrandColor())
        placeholder.showEmptySearchResults()
        linearLayoutManager = LinearLayoutManager(activity)
        recycler.apply {
            setHasFixedSize(true)
            setEmptyView(placeholder)
            layoutManager = linearLayoutManager
            addOnScrollListener(getRecyclerListener(linearLayoutManager, this@BaseChatSearchFragment))
            adapter = searchAdapter
        }
    }

    override fun isNeedToLoadMore(): Boolean {
        // Example: with 12 adapter items and index 10 as the last completely visible one,
        // lastVisibleItem is 11 and itemCount is 11, so a page is requested; the test is exact
        // equality, not at-or-past.
        val lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1
        val itemCount = searchAdapter.getItemCount() - 1
        return !isLoading && !isLastItem()
                && lastVisibleItem == itemCount
    }

    /*
      Возвращает, получена ли последняя страница текущего поиска
     */
    private fun isLastItem() =
        if (isSearchUser) newUserPaginationResponse.isLast else chatSearchModel.isLast

    /**
     * Passes the last loaded item's id so the presenter continues after it, with isPagination true
     * so the adapter appends instead of replacing.
     */
    override fun loadMoreItems() {
        isLoading = true
        if (isSearchUser) {
            presenter.searchNewUsers(animatedSearch.text,
                newUserPaginationResponse.data.last().id, CONVERSATION_PER_CALL, true)
        } else {
            presenter.searchConversations(animatedSearch.text,
                chatSearchModel.data.last().id, CONVERSATION_PER_CALL, true)
        }
    }

    private fun initAnimatedSearchView() {
        animatedSearch.setVisibility(View.VISIBLE)
        // Each text change starts a fresh first-page conversation search; text typed while a
        // request is running is dropped, not queued.
        animatedSearch.onTextChange = {
            requestConversations(it)
        }
        animatedSearch.open(activity!!)
    }

    override fun onResume() {
        super.onResume()
        setToolbarTitle(getString(R.string.SEARCH))
    }

    internal abstract fun setToolbarTitle(title: String)

    override fun getPresenter() = presenter as BasePresenter

    override fun isDrawerEnabled() = false

    override fun onDestroyView() {
        super.onDestroyView()
        hideKeyboard(activity)
    }

    private fun requestConversations(query: String?) {
        Timber.d( "requestConversations")
        // A null or empty query, or one arriving mid-request, only stops the spinner, so the
        // previous results stay in the adapter.
        if (null != query && !query.isEmpty() && !isLoading) {
            isLoading = true
            // A new query always restarts from conversations, so paging follows the conversation
            // response again.
            isSearchUser = false
            refreshLayout.isRefreshing = true
            presenter.searchConversations(query, null, CONVERSATION_PER_CALL, false)
        } else {
            refreshLayout.isRefreshing = false
            hideLoading()
        }
    }

    override fun onSearchConversationSuccess(chatSearchModel: PaginationResponse<ChatConversationModel>, isPagination: Boolean) {
        Timber.d( "onSearchConversationSuccess = : " + chatSearchModel.data + " ")
        refreshLayout.isRefreshing = false
        this.chatSearchModel = chatSearchModel
        // This clears isLoading before getNewUsersIfNeed checks it, which lets the user search
        // start right after the last conversation page arrives.
        updateConversationResults(chatSearchModel.data.toMutableList(), isPagination)
        getNewUsersIfNeed(chatSearchModel)
    }

    private fun getNewUsersIfNeed(chatSearchModel: PaginationResponse<ChatConversationModel>) {
        // Example: a query matching 4 conversations gets isLast true on its first page, so new
        // users are requested at once with a null cursor.
        if (chatSearchModel.isLast && !isLoading) {
            isLoading = true
            isSearchUser = true
            presenter.searchNewUsers(animatedSearch.text, null, CONVERSATION_PER_CALL, true)
        }
    }

    private fun updateConversationResults(chatConversations: MutableList<ChatConversationModel>, isPagination: Boolean) {
        isLoading = false
        if (isPagination) {
            searchAdapter.addConversationPaginationList(chatConversations)
            return
        } else searchAdapter.addChatConversationList(chatConversations)
    }

    private fun updateUserResults(userConversationModels: MutableList<NewUserConversationModel>, isPagination: Boolean) {
        searchAdapter.addDelimeter()
        Timber.d("updateUserResults : isPagination = $isPagination list = $userConversationModels")
        if (isPagination) searchAdapter.addUserPaginationList(userConversationModels)
        else searchAdapter.addUserConversationList(userConversationModels)
    }

    override fun onSearchConversationError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // Switches the placeholder back to the empty-search message before the error toast is
        // shown.
        placeholder.showEmptySearchResults()
        showErrorToast(context!!, errorId, errorMsg)
        isLoading = false
    }

    override fun onSearchNewUserSuccess(newUserConversationModel: PaginationResponse<NewUserConversationModel>, isPagination: Boolean) {
        Timber.d("onSearchNewUserSuccess: ${newUserConversationModel.data}")
        refreshLayout.isRefreshing = false
        newUserPaginationResponse = newUserConversationModel
        val list = newUserConversationModel.data
        // Empty user pages skip updateUserResults, so no delimiter is added for them; the response
        // is still stored so isLastItem sees its isLast flag.
        if (!list.isEmptyOrNullCollection()) updateUserResults(list.toMutableList(), isPagination)
        isLoading = false
    }

    override fun onSearchNewUserError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // Returns paging to the conversation response after a failed user search.
        isSearchUser = false
        placeholder.showEmptySearchResults()
        showErrorToast(context!!, errorId, errorMsg)
        isLoading = false
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Pull-to-refresh reruns the current text as a new first-page conversation search, subject
        // to the same empty and in-flight checks.
        requestConversations(animatedSearch.text)
    }

    override fun onOpenConversationClicked(chatConversation: ChatConversationModel) {
        menuController.getNavigationController().goExistedChatRoom(chatConversation)
    }

    override fun onCreateConversationClicked(newUserConversationModel: NewUserConversationModel) {
        menuController.getNavigationController().goInitialChatRoom(newUserConversationModel)
    }

    companion object {
        val TAG: String = BaseChatSearchFragment::class.java.simpleName

        /**
         * Page size sent with every conversation and new-user request.
         */
        protected const val CONVERSATION_PER_CALL = 10
    }
}
