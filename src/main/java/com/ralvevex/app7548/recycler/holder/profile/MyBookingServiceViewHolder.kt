/*
 * Fills one recycler row for a booked service: the four text views are looked up once when the
 * holder is built, and bindModel writes the service name with duration, the formatted price, the
 * weekday and the start-to-end time into them on each bind.
 */
package com.ralvevex.app7548.recycler.holder.profile

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.history.appointment.AppointmentService
import com.ralvevex.app7548.util.formatPrice
import com.ralvevex.app7548.util.getBookingConfirmServiceTime
import com.ralvevex.app7548.util.getWeekDate

class MyBookingServiceViewHolder(root: View) : RecyclerView.ViewHolder(root)
{
    private val serviceNameWithDuration: TextView = itemView.findViewById(R.id.service_name_with_duration)
    private val servicePrice: TextView = itemView.findViewById(R.id.service_price)
    private val serviceTimeDay: TextView = itemView.findViewById(R.id.service_time_day)
    private val serviceTimeHour: TextView = itemView.findViewById(R.id.service_time_hour)

    fun bindModel(model: AppointmentService)
    {
        val minute: String = serviceNameWithDuration.resources.getString(R.string.MIN)
        // The duration is joined straight to the MIN string with no space between, so a 30-minute
        // service named Cut shows as "Cut, 30" followed directly by that localized text.
        serviceNameWithDuration.text = model.name + ", " + model.duration + minute
        servicePrice.text = formatPrice(model.price.currency, model.price.value)
        serviceTimeDay.text = getWeekDate(model.startDate)
        serviceTimeHour.text = getBookingConfirmServiceTime(model.startDate, model.endDate)
    }
}
