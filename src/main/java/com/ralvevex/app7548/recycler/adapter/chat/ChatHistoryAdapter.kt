/*
 * Lists chat conversations using the row layout that the menu controller's main template provides.
 * addAll replaces the list and redraws every row. When a row is notified with payloads, only
 * ChatMessageReceivedEvent payloads are passed on, so the holder can add the new message without a
 * full rebind.
 */
package com.ralvevex.app7548.recycler.adapter.chat

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7548.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app7548.recycler.holder.chat.ChatHistoryViewHolder

class ChatHistoryAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ChatHistoryViewHolder>() {

    private val items = ArrayList<ChatConversationModel>()

    /**
     * This returns the live backing list, not a copy, and changes made through it are not reported
     * to the RecyclerView.
     */
    val conversations: ArrayList<ChatConversationModel>
        get() = items

    fun addAll(conversationModels: List<ChatConversationModel>) {
        with(this.items) {
            clear()
            addAll(conversationModels)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHistoryViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(menuController.mainTemplate.getConversationItemLayoutId(), parent, false)
        return ChatHistoryViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int, events: List<Any>) {
        // An empty payload list means a full rebind. Any non-event payloads are dropped.
        if (!events.isEmpty()) {
            // For example, payloads [event, "x"] pass on only that event's chatMessage.
            events.filterTo(ArrayList()) { it is ChatMessageReceivedEvent }
                    .forEach { holder.receiveNewMessage((it as ChatMessageReceivedEvent).chatMessage) }
        } else {
            holder.bind(items[position])
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
