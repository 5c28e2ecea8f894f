/*
 * Implemented by holders whose content can be started and stopped, such as video feed items.
 */
package com.ralvevex.app7548.recycler.holder.feed

interface PlayableViewHolder {

    fun play()

    fun stop()

}
