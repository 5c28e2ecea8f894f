package com.ralvevex.app7548.model.booking

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * One bookable slot. staffs, services and times are parallel lists: the service at an index is done
 * by the staff member at that index, starting at the time at that index. A busy placeholder cell
 * has isFree false and empty staffs and services.
 */
@Parcelize
data class CalendarItem(
        val staffs: List<Staff>,
        val services: List<BookingService>,
        val times: List<LocalDateTime>,
        val isFree: Boolean
) : Parcelable
