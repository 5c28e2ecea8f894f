/*
 * Brand-coloured version of the chat room screen. newInstance packs the conversation data into the
 * arguments bundle. The overrides here give the base fragment its toolbar title, toolbar setup and
 * layout id. After view creation the message field gets a hint.
 */
package com.ralvevex.app7548.fragment.chat.room

import android.os.Bundle
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatRoomFragment : BaseChatRoomFragment() {

    companion object {
        fun newInstance(conversationData: ChatConversationData) : BlueberryChatRoomFragment {
            val fragment = BlueberryChatRoomFragment()
            // The conversation travels as fragment arguments, so it is restored along with the
            // fragment.
            fragment.arguments = getChatConversationArgBundle(conversationData)
            return fragment
        }
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        val menuController = menuController
        val toolbar = toolbar
        // view!! throws if this is called while the fragment has no view. The status bar is looked
        // up directly here instead of through a view delegate.
        val statusBar = view!!.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun getLayoutResId() = R.layout.fragment_chat_room_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMessageEditText()
    }

    private fun initMessageEditText() {
        messageEdit.setHint(R.string.TYPE_MESSAGE_HERE)
    }

}
