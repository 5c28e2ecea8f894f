/*
 * Maps each notification kind to a fixed integer id and back to a text name. No constant uses 9,
 * so nameById(9) returns null, as it does for any other unlisted id.
 */
package com.ralvevex.app7548.component.notification

object NotificationIds {

    const val CHANGE_PURCHASE_STATUS_TO_RETURNED_ONLY_BY_CREDIT_CART = 0
    const val CHANGE_PURCHASE_STATUS_TO_IN_PROGRESS = 1
    const val CHANGE_PURCHASE_STATUS_TO_DELIVERED = 2
    const val CHANGE_PURCHASE_STATUS_TO_RETURNED = 3
    const val REMINDER_FOR_BOOKING = 4
    const val CANCEL_BOOKING = 5
    const val COMPLETED_BOOKING = 6
    const val NEW_FEED_BY_ADMIN_OR_SUPER = 7
    const val NEW_BOOKING_BY_ADMIN = 8
    const val GEEK_TRACKER_MESSAGE = 10
    const val NEW_CHAT_MESSAGE = 11

    /**
     * Matches the id against literal values, so a new constant also needs its own branch here, or
     * its name comes back null.
     */
    fun nameById(id: Int): String? =
            when (id) {
                0 -> "CHANGE_PURCHASE_STATUS_TO_RETURNED_ONLY_BY_CREDIT_CART"
                1 -> "CHANGE_PURCHASE_STATUS_TO_IN_PROGRESS"
                2 -> "CHANGE_PURCHASE_STATUS_TO_DELIVERED "
                3 -> "CHANGE_PURCHASE_STATUS_TO_RETURNED "
                4 -> "REMINDER_FOR_BOOKING"
                5 -> "CANCEL_BOOKING"
                6 -> "COMPLETED_BOOKING"
                7 -> "NEW_FEED_BY_ADMIN_OR_SUPER"
                8 -> "NEW_BOOKING_BY_ADMIN"
                10 -> "GEEK_TRACKER_MESSAGE"
                11 -> "NEW_CHAT_MESSAGE"
                else -> null
            }
}
