/*
 * Base for confirmation service rows: it looks up the name, price, date and time views that
 * subclasses fill, and sets only the time range itself. CallSuper marks bind, so overrides must
 * call super to keep the time text.
 */
package com.ralvevex.app7548.recycler.holder.booking.confirmservice

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.BookingService
import com.ralvevex.app7548.util.getBookingConfirmServiceTime
import com.ralvevex.app7548.util.extension.android.view
import org.joda.time.LocalDateTime

abstract class BaseBookingConfirmServiceViewHolder(protected val root: View,
                                          protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val nameView: TextView by view(R.id.name)
    protected val priceView: TextView by view(R.id.price)
    protected val dateView: TextView by view(R.id.date)
    protected val timeView: TextView by view(R.id.time)

    @CallSuper
    open fun bind(service: BookingService, startDate: LocalDateTime) {
        // The end is the start plus the duration in minutes, e.g. 10:00 plus 90 gives 11:30.
        val endDate = startDate.plusMinutes(service.duration)
        timeView.text = getBookingConfirmServiceTime(startDate, endDate)
    }
}
