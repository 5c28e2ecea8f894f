package com.ralvevex.app7548.recycler.holder.chat

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * The row between found conversations and found users; its layout holds all it shows.
 */
class ChatSearchDelimeterViewHolder(view: View) : RecyclerView.ViewHolder(view)
