package com.ralvevex.app7548.model.feed

import com.google.gson.annotations.SerializedName

/**
 * Report of a post; reasonIndex is the position of the chosen reason, -1 for none.
 */
data class ReportModel(@SerializedName("feedId") val feedId: Int,
                       @SerializedName("reasonIndex") val reasonIndex: Int)
