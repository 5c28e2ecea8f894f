package com.ralvevex.app7548.model.addon

import com.google.gson.annotations.SerializedName

/**
 * Body that asks the server to e-mail the given page sections.
 */
data class PageEmailModel(@SerializedName("email") val email: String,
                          @SerializedName("sectionIds") val sectionIds: List<Int>)
