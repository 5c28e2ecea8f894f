package com.ralvevex.app7548.util.listener

import android.text.Editable
import android.text.TextWatcher

/**
 * Empty implementations of all three callbacks, so subclasses override only the ones they use.
 */
open class SimpleTextWatcher : TextWatcher {

    override fun afterTextChanged(s: Editable) {
        // override in subclass
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // override in subclass
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // override in subclass
    }

}
