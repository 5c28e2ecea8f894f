/*
 * Adds or removes a device calendar event for a booking after asking the hosting fragment for the
 * write-calendar permission. Each request builds a fresh PermissionHelper, replacing the previous
 * one. The fragment must forward its permission results to onRequestCalendarPermissionsResult so
 * that helper can fire the grant or deny callback. On grant, the provider work runs on an RxJava
 * io thread. Events are tied to bookings by the hash code of the booking reference stored in
 * ORIGINAL_ID.
 */
package com.ralvevex.app7548.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.provider.CalendarContract
import android.support.v4.app.Fragment
import com.ralvevex.app7548.model.booking.BookingConfirmInfoResponse
import com.ralvevex.app7548.model.history.appointment.AppointmentModel
import com.ralvevex.app7548.util.permission.OnPermissionDeniedListener
import com.ralvevex.app7548.util.permission.OnPermissionGrantedListener
import com.ralvevex.app7548.util.permission.PermissionHelper
import java.util.TimeZone
import rx.Observable
import rx.schedulers.Schedulers

class CalendarHelper(private val fragment: Fragment) {

    private lateinit var permissionHelper: PermissionHelper

    /**
     * The listener runs on both grant and denial. On grant it runs right after the insert is
     * scheduled, not after the insert finishes.
     */
    fun requestPermissionAndInsertToAndroidCalendar(
            bookingConfirmInfo: BookingConfirmInfoResponse,
            onPermissionResultListener: (() -> Unit)) {
        initPermissionHelper(object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                insertToCalendar(bookingConfirmInfo)
                onPermissionResultListener.invoke()
            }
        }, onPermissionResultListener)
    }

    fun requestPermissionAndDeleteFromAndroidCalendar(
            appointment: AppointmentModel,
            onPermissionResultListener: (() -> Unit)? = null) {
        initPermissionHelper(object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                deleteFromCalendar(appointment)
                onPermissionResultListener?.invoke()
            }
        }, onPermissionResultListener)
    }

    /**
     * Call this only after one of the request methods; otherwise the lateinit permissionHelper is
     * unset and accessing it throws.
     */
    fun onRequestCalendarPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun initPermissionHelper(
            listener: OnPermissionGrantedListener,
            onPermissionResultListener: (() -> Unit)?) {
        val onCalendarPermissionDeniedListener = object : OnPermissionDeniedListener {
            override fun onPermissionDenied() {
                onPermissionResultListener?.invoke()
            }
        }
        permissionHelper = PermissionHelper(Manifest.permission.WRITE_CALENDAR, listener,
                onCalendarPermissionDeniedListener)
        permissionHelper.attemptRequestPermissions(fragment)
    }

    private fun insertToCalendar(bookingConfirmInfo: BookingConfirmInfoResponse) {
        // Requires the fragment to still be attached when permission is granted, or context!!
        // throws.
        val cr = fragment.context!!.contentResolver
        Observable.just(bookingConfirmInfo).subscribeOn(Schedulers.io())
                .subscribe { executeInserting(cr, it) }
    }

    private fun deleteFromCalendar(appointment: AppointmentModel) {
        val cr = fragment.context!!.contentResolver
        Observable.just(appointment).subscribeOn(Schedulers.io())
                .subscribe { executeDeleting(cr, it) }
    }

    @SuppressLint("MissingPermission")
    private fun executeInserting(cr: ContentResolver, bookingConfirmInfo: BookingConfirmInfoResponse) {
        val contentValues = ContentValues()
        // Deletion finds the event by the same hash, so the booking's reference must be the same
        // string as the appointment's referenceNumber for a later delete to match.
        contentValues.put(CalendarContract.Events.ORIGINAL_ID, bookingConfirmInfo.reference.hashCode())
        // Start and end are stored as epoch milliseconds, and the device's current zone is used as
        // the event time zone.
        contentValues.put(CalendarContract.Events.DTSTART, bookingConfirmInfo.startTime.toDateTime().millis)
        contentValues.put(CalendarContract.Events.DTEND, bookingConfirmInfo.endTime.toDateTime().millis)
        contentValues.put(CalendarContract.Events.TITLE, bookingConfirmInfo.title)
        contentValues.put(CalendarContract.Events.CALENDAR_ID, 1)
        contentValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        cr.insert(CalendarContract.Events.CONTENT_URI, contentValues)
    }

    @SuppressLint("MissingPermission")
    private fun executeDeleting(cr: ContentResolver, appointment: AppointmentModel) {
        val selection = CalendarContract.Events.ORIGINAL_ID + " = ?"
        // Selection arguments are strings, so the hash is passed as its decimal text; for example,
        // -42 becomes "-42".
        val selectionArgs: Array<String> = arrayOf(appointment.referenceNumber.hashCode().toString())
        cr.delete(CalendarContract.Events.CONTENT_URI, selection, selectionArgs)
    }
}
