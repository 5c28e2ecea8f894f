/*
 * Reads owner id, name and image from a like; a missing owner gives id -1.
 */
package com.ralvevex.app7548.util.extension.model.feed

import com.ralvevex.app7548.model.feed.LikeModel

// Owner type 1 is a client
fun LikeModel.isClient() = ownerType == 1
fun LikeModel.ownerId() = owner?.id() ?: -1
fun LikeModel.ownerName() = owner?.userName()
fun LikeModel.ownerImageName() = owner?.imageName()
