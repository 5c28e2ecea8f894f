package com.ralvevex.app7548.model.addon

import com.google.gson.annotations.SerializedName

/**
 * A link button of a page section.
 */
data class ButtonsItem(@SerializedName("name") val name: String?,
                       @SerializedName("url") val url: String)
