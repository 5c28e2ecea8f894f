/*
 * Base row for appointment history lists: bind stores the model and its adapter position and fills
 * the booking id, and subclasses add their own fields through initContent. A tap on the row opens
 * the appointment details. The holder is also a click listener whose onClick posts a
 * DeclineAppointmentEvent on the default EventBus with the stored model and position.
 */
package com.ralvevex.app7548.recycler.holder.history.appointment

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app7548.model.history.appointment.AppointmentModel

import org.greenrobot.eventbus.EventBus

abstract class BaseMyAppointmentListViewHolder(root: View, 
    private val menuController: MenuController) : RecyclerView.ViewHolder(root), View.OnClickListener {

    private lateinit var appointment: AppointmentModel
    private var appointmentPosition = 0
    
    protected val dateView = root.findViewById<TextView>(R.id.booking_date_tv)!!
    protected val appointmentButton = root.findViewById<TextView>(R.id.appointment_status)!!

    private val bookingIdTv = root.findViewById<TextView>(R.id.booking_id_tv)

    init {
        root.setOnClickListener {
            // The appointment is read at tap time, so bind must have run before any click reaches
            // this lateinit field.
            menuController.navigationController.goAppointmentInfo(appointment.bookingInfoId)
        }
    }

    fun bind(model: AppointmentModel, position: Int) {
        initContent(model, position)
    }

    /**
     * Overrides must call super first so that appointment and position are set before the model is
     * used or this holder is handed out as a listener.
     */
    @CallSuper
    protected open fun initContent(model: AppointmentModel, position: Int) {
        appointment = model
        appointmentPosition = position
        bookingIdTv.text = model.bookingId.toString()
    }

    override fun onClick(v: View) {
        EventBus.getDefault().post(DeclineAppointmentEvent(appointment, appointmentPosition))
    }
}
