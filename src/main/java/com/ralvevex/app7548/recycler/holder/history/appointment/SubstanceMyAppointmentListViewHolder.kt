/*
 * Substance appointment row: shows bookingDate as one label formatted by getDotDate, with no
 * separate time field. It passes the status button and this holder, whose onClick posts the
 * decline event, to AppointmentDeclineHelper's Substance setup.
 */
package com.ralvevex.app7548.recycler.holder.history.appointment

import android.view.View

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.history.appointment.AppointmentModel
import com.ralvevex.app7548.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app7548.util.getDotDate

class SubstanceMyAppointmentListViewHolder(root: View, 
                                           menuController: MenuController) : BaseMyAppointmentListViewHolder(root, menuController) {

    override fun initContent(model: AppointmentModel, position: Int) {
        super.initContent(model, position)
        dateView.text = getDotDate(model.bookingDate)
        AppointmentDeclineHelper.initDeclineButtonSubstance(appointmentButton, model, this)
    }
}
