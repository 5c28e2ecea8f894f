package com.ralvevex.app7548.model.feed

import com.google.gson.annotations.SerializedName
import com.ralvevex.app7548.model.Owner

/**
 * One liker of a post; ownerType 1 is a client.
 */
data class LikeModel(@SerializedName("owner") val owner: Owner?,
                     @SerializedName("ownerType") val ownerType: Int)
