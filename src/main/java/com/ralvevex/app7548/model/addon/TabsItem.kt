/*
 * One tab of an add-on page; Gson reads its id and name.
 */
package com.ralvevex.app7548.model.addon

import com.google.gson.annotations.SerializedName

data class TabsItem(@SerializedName("id") val id: Int,
                    @SerializedName("name") val name: String?)
