/*
 * Renders a date separator row in the chat list by formatting the item's date into its one text
 * view.
 */
package com.ralvevex.app7548.recycler.holder.chat.message

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.chat.DateItem
import com.ralvevex.app7548.util.getDefaultDateWithDefaultLocale
import org.joda.time.LocalDateTime

class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val chatDate: TextView = itemView.findViewById(R.id.chat_date)

    fun bind(dateItem: DateItem) {
        // The java Date is turned into a Joda LocalDateTime from its fields in the default time
        // zone before it is formatted.
        val dateTime = LocalDateTime.fromDateFields(dateItem.date)
        chatDate.text = getDefaultDateWithDefaultLocale(dateTime)
    }

}
