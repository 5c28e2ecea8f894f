/*
 * Booking kind, which Gson writes as 0 for Individual and 1 for Group.
 */
package com.ralvevex.app7548.model.booking

import com.google.gson.annotations.SerializedName

enum class AppointmentType {
    @SerializedName("0") Individual,
    @SerializedName("1") Group
}
