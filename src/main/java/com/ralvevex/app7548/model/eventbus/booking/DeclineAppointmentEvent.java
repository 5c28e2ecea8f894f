/*
 * Immutable pair of an appointment and an int position. Both are final and set in the constructor,
 * so a receiver always reads the two values together as given.
 */
package com.ralvevex.app7548.model.eventbus.booking;

import com.ralvevex.app7548.model.history.appointment.AppointmentModel;

public class DeclineAppointmentEvent {

    private final AppointmentModel mAppointment;
    private final int mPosition;

    public DeclineAppointmentEvent(AppointmentModel appointment, int position) {
        mAppointment = appointment;
        mPosition = position;
    }

    public AppointmentModel appointment() {
        return mAppointment;
    }

    public int position() {
        return mPosition;
    }
}
