/*
 * Lists four background kinds: single, top, middle and bottom.
 */
package com.ralvevex.app7548.fragment.chat.room

enum class BackgroundType {
    SINGLE, TOP, MIDDLE, BOTTOM
}
