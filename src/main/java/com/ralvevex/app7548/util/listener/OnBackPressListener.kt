/*
 * Declares a back-press hook whose default body just returns false.
 */
package com.ralvevex.app7548.util.listener

interface OnBackPressListener {
    fun onBackPressed(): Boolean {
        return false
    }
}
