/*
 * Keeps a counter between zero and maxNumber, shown in an inflated layout with increase and
 * decrease buttons and a label. Each button click steps counter by one, which triggers the
 * setter's range check and label refresh, then reports the step to onCounterChange.
 */
package com.ralvevex.app7548.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.ToastType
import com.ralvevex.app7548.util.toast.showToast

import kotlin.math.min

class PositiveNumberPicker @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val incrementButton: ImageView by view(R.id.increase_button)
    private val decrementButton: ImageView by view(R.id.decrease_button)
    private val counterTextView: TextView by view(R.id.counter)

    var overflowMessage: String? = null

    /**
     * Receives the step (+1 or -1), not the new value, and only from clicks; it must be assigned
     * before the first click or the lateinit access throws.
     */
    lateinit var onCounterChange: (Int) -> Unit

    var counter = 0
        set(value) {
            if (value < 0) {
                throw IllegalArgumentException("Counter can't be negative")
            }
            if (value > maxNumber) throw IllegalArgumentException("Value of counter can't be more than " +
                    "maxNumber=$maxNumber, but was $value")

            field = value
            syncUiState()
        }

    var maxNumber = Int.MAX_VALUE
        set(value) {
            if (value < 0) throw IllegalArgumentException("Max count should be positive, but was $value")
            field = value

            // The new limit is stored first so this assignment passes the counter check; counter 8
            // with maxNumber set to 5 becomes 5.
            counter = min(counter, maxNumber)
            syncUiState()
        }

    init {
        // the layout to inflate can be overridden by the first styleable attribute
        View.inflate(context, context.theme
                .obtainStyledAttributes(attrs, R.styleable.PositiveNumberPicker, 0, 0)
                .getResourceId(0,
                        R.layout.content_int_counter_horizontal_circular_buttons), this)

        setupOnClickListeners()
        // Runs after the listeners are attached, because attaching a click listener makes the
        // button clickable again and would re-enable decrement at zero.
        syncUiState()
    }

    private fun setupOnClickListeners() {
        decrementButton.setOnClickListener {
            counter--
            syncUiState()
            onCounterChange(-1)
        }
        incrementButton.setOnClickListener {
            // At the limit, for example counter 5 of maxNumber 5, no step is taken.
            if (maxNumber > counter) {
                counter++
                syncUiState()
                onCounterChange(+1)
            } else {
                overflowMessage?.let {
                    showToast(context, it, ToastType.INFO)
                }
            }
        }
    }

    private fun syncUiState() {
        // Disabling decrement at zero keeps a click from pushing the counter into the setter's
        // negative-value exception.
        decrementButton.isClickable = counter > 0
        counterTextView.text = counter.toString()
    }
}
