/*
 * Chat room screen variant that shows the title in a collapsible SubstanceToolbarLayout and uses
 * its own layout, while the chat behaviour comes from BaseChatRoomFragment. newInstance packs the
 * conversation data into the arguments. After the base view setup, onViewCreated pads the message
 * field and collapses the toolbar.
 */
package com.ralvevex.app7548.fragment.chat.room

import android.os.Bundle
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout

class SubstanceChatRoomFragment : BaseChatRoomFragment() {

    companion object {

        fun newInstance(conversationData: ChatConversationData): SubstanceChatRoomFragment {
            val fr = SubstanceChatRoomFragment()
            // Data goes in through arguments rather than a constructor, since fragments need a
            // no-argument constructor for re-creation.
            fr.arguments = getChatConversationArgBundle(conversationData)

            return fr
        }

    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first, so the base setup is done before the padding and the collapse are
        // applied.
        super.onViewCreated(view, savedInstanceState)
        initEditTextPadding()
        substanceToolbar.collapseToolbar()
    }

    private fun initEditTextPadding() {
        val padding = resources.getDimensionPixelSize(R.dimen.substance_chat_room_edit_text_padding)
        messageEdit.setPadding(padding, padding, padding, padding)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_chat_room_substance
    }
}
