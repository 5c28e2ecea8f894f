/*
 * Blueberry appointment row: after the base stores the model, it splits bookingDate into a
 * day-month label and a separate time-week label. It then passes the status button, the model and
 * this holder to AppointmentDeclineHelper's Blueberry setup.
 */
package com.ralvevex.app7548.recycler.holder.history.appointment

import android.view.View
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.history.appointment.AppointmentModel
import com.ralvevex.app7548.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app7548.util.getSpaceDayMonth
import com.ralvevex.app7548.util.getTimeWeek

class BlueberryMyAppointmentListViewHolder(root: View, 
    menuController: MenuController) : BaseMyAppointmentListViewHolder(root, menuController) {

    private var appointmentTime = root.findViewById<TextView>(R.id.booking_time_tv)

    override fun initContent(model: AppointmentModel, position: Int) {
        // Must run first so that this holder's onClick posts the model being bound now.
        super.initContent(model, position)
        dateView.text = getSpaceDayMonth(model.bookingDate)
        appointmentTime.text = getTimeWeek(model.bookingDate)
        AppointmentDeclineHelper.initDeclineButtonBlueberry(appointmentButton, model, this)
    }
}
