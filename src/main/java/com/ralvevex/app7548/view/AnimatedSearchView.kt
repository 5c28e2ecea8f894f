/*
 * A search bar that inflates its own layout, reports trimmed text on every edit, and switches
 * between visible and gone. open needs an Activity to focus the field and show the keyboard.
 * Closing happens only through the close button, and both changes are reported through
 * onOpenStateChanged.
 */
package com.ralvevex.app7548.view

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.getActivity
import com.ralvevex.app7548.util.extension.android.inflateAndAttach
import com.ralvevex.app7548.util.hideKeyboard
import com.ralvevex.app7548.util.listener.SimpleTextWatcher
import com.ralvevex.app7548.util.showKeyboard

class AnimatedSearchView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var searchEditText: EditText

    var onOpenStateChanged: ((isOpen: Boolean) -> Unit)? = null
    var onTextChange: ((text: String) -> Unit)? = null

    val text: String
        get() = searchEditText.text.toString().trim()

    init {
        inflateAndAttach(this, R.layout.search_layout)

        findViewById<View>(R.id.search_close_btn)
                .setOnClickListener {
                    // The check runs before the clear, so "abc" takes two taps: the first empties
                    // the field and the second closes the bar.
                    if (searchEditText.text.isEmpty()) {
                        close()
                    }
                    searchEditText.setText("")
                }
        val searchEdit = findViewById<EditText>(R.id.search_edit_text)
        searchEdit.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Trims characters up to the space code point, control characters included, while
                // the text property uses String.trim.
                val searchText = s.toString().trim { it <= ' ' }
                onTextChange?.invoke(searchText)
            }
        })
        // The click lambda reads searchEditText only when tapped, which is after this assignment,
        // so the lateinit is already set.
        searchEditText = searchEdit
    }

    fun open(activity: Activity) {
        searchEditText.requestFocus()
        activity.showKeyboard(searchEditText)
        visibility = View.VISIBLE
        onOpenStateChanged?.invoke(true)
    }

    private fun close() {
        getActivity()?.hideKeyboard()
        searchEditText.clearFocus()
        // Clearing fires afterTextChanged, so onTextChange receives an empty string before
        // onOpenStateChanged(false).
        searchEditText.setText("")
        visibility = View.GONE
        onOpenStateChanged?.invoke(false)
    }
}
