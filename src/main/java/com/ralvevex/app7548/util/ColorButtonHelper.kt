/*
 * Gives buttons one brand colour: circular progress buttons are put in indeterminate mode with a
 * filled style, and plain buttons have their current background tinted.
 */
package com.ralvevex.app7548.util

import android.widget.Button
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.view.cpb.CircularProgressButton

fun colorizeCircularButtons(brandColor: Int, vararg progressButtons: CircularProgressButton) {
    progressButtons.forEach {
        it.setIndeterminateProgressMode(true)
        it.setFilledStyle(brandColor)
    }
}

fun colorizeButtons(brandColor: Int, vararg buttons: Button) {
    buttons.forEach {
        val background = it.background
        background.colorizeDrawable(brandColor)
    }
}
