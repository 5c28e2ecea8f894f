/*
 * Defines how the chat search screen and its presenter talk to each other. The view asks the
 * presenter to search existing conversations or new users. The presenter answers through the
 * matching success or error callback. Each success callback carries back the isPagination flag of
 * its request, so the view can tell a first result from a further page.
 */
package com.ralvevex.app7548.fragment.chat.search

import android.support.v4.widget.SwipeRefreshLayout

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.BasePaginationListView
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7548.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app7548.recycler.adapter.chat.ChatSearchAdapter

interface ChatSearchContract {

    abstract class Presenter : BasePresenter() {

        abstract fun searchConversations(query: String?, conversationId: String?, count: Int, isPagination: Boolean)

        abstract fun searchNewUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean)
    }

    /**
     * Besides the result callbacks, the view also handles swipe-to-refresh and send-message clicks
     * from the search adapter.
     */
    interface View : SwipeRefreshLayout.OnRefreshListener, ChatSearchAdapter.OnSendMessageClickListener, BasePaginationListView, OnDrawerOptionEnabled {

        fun onSearchConversationSuccess(chatSearchModel: PaginationResponse<ChatConversationModel>, isPagination: Boolean)

        fun onSearchConversationError(errorId: Int?, errorMsg: String?)

        fun onSearchNewUserSuccess(newUserConversationModel: PaginationResponse<NewUserConversationModel>, isPagination: Boolean)

        fun onSearchNewUserError(errorId: Int?, errorMsg: String?)
    }
}
