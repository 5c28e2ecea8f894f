/*
 * Body whose only field, feedId, names the post whose like is toggled.
 */
package com.ralvevex.app7548.model.feed

import com.google.gson.annotations.SerializedName

data class ToggleFeedLikeModel(@SerializedName("feedId") val feedId: Int)
