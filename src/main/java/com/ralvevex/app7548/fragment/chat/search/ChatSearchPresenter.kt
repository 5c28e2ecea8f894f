/*
 * Runs chat searches for the view. Conversation searches are debounced on a Handler, so only the
 * last call made within the delay reaches the request manager. New-user searches go out at once.
 * Both kinds of request are registered through addSubscription. Each ends by hiding the loading
 * indicator and then calling the view's success or error callback with the isPagination flag it
 * was started with.
 */
package com.ralvevex.app7548.fragment.chat.search

import android.os.Handler
import android.support.annotation.StringRes

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7548.model.chat.search.newuserconversation.NewUserConversationModel

import timber.log.Timber

class ChatSearchPresenter(val view: ChatSearchContract.View, menuController: MenuController) : ChatSearchContract.Presenter() {

    companion object {
        /**
         * Debounce window in milliseconds. For example, calls at 0 ms and 200 ms leave only the
         * second one, which runs at 500 ms.
         */
        private const val DELAY_MILLIS = 300
    }

    /**
     * The conversation search waiting to run, kept so the next call can cancel it first.
     */
    private var currentCallRunnable: Runnable? = null
    private val requestManager: RequestManager = menuController.requestManager
    /**
     * Handler() binds to the looper of the thread that builds the presenter, so delayed searches
     * run on that thread.
     */
    private val callHandler = Handler()

    /**
     * The order matters: cancel the old runnable, build the new one, then post it. Removing after
     * initNewRequestRunnable would cancel the new runnable instead of the old one.
     */
    override fun searchConversations(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        stopPreviousRunnable()
        initNewRequestRunnable(query, conversationId, count, isPagination)
        callHandler.postDelayed(currentCallRunnable, DELAY_MILLIS.toLong())
    }

    /**
     * Unlike conversation search, this has no debounce, so every call sends its own request.
     */
    override fun searchNewUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean) {
        performSearchUsers(query, clientId, count, isPagination)
    }

    /**
     * removeCallbacks only drops a runnable that has not started yet. A request already handed to
     * the request manager is not affected.
     */
    private fun stopPreviousRunnable() {
        if (currentCallRunnable != null) {
            callHandler.removeCallbacks(currentCallRunnable)
        }
    }

    private fun initNewRequestRunnable(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        currentCallRunnable = Runnable { performSearchConversation(query, conversationId, count, isPagination) }
    }

    private fun performSearchUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean) {
        Timber.d("performSearchUsers $isPagination")
        addSubscription(requestManager.getChatSearchNewUser(query, clientId, count, object : ResponseSubscriber<PaginationResponse<NewUserConversationModel>>() {

            override fun onSuccess(searchResponse: PaginationResponse<NewUserConversationModel>) {
                Timber.d("searchUser, onSuccess")
                view.hideLoading()
                view.onSearchNewUserSuccess(searchResponse, isPagination)
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("searchUser, onError")
                view.hideLoading()
                view.onSearchNewUserError(errorId, errorMsg)
            }
        }))
    }

    private fun performSearchConversation(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        Timber.d("performSearchConversation $isPagination")
        addSubscription(requestManager.getChatSearchResult(query, conversationId, count, object : ResponseSubscriber<PaginationResponse<ChatConversationModel>>() {

            override fun onSuccess(response: PaginationResponse<ChatConversationModel>) {
                view.hideLoading()
                view.onSearchConversationSuccess(response, isPagination)
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("searchUser, onError")
                view.hideLoading()
                view.onSearchConversationError(errorId, errorMsg)
            }
        }))
    }
}
