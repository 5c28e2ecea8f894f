package com.ralvevex.app7548.model.addon

import com.google.gson.annotations.SerializedName

/**
 * An add-on page: its tabs, how they are shown, and whether sections may be shared by e-mail.
 */
data class AppPageModel(@SerializedName("viewType") val viewType: PageType?,
                        @SerializedName("shareByEmail") val shareByEmail: Boolean,
                        @SerializedName("tabs") val tabs: List<TabsItem>)
