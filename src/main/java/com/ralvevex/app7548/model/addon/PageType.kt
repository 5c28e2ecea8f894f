package com.ralvevex.app7548.model.addon

import com.google.gson.annotations.SerializedName

/**
 * How an add-on page shows its tabs: as a tab bar, or only the first tab with no bar.
 */
enum class PageType {
    @SerializedName("0") TABS,
    @SerializedName("1") ONE_PAGE
}
