/*
 * Base for profile tab cards. It inflates the subclass layout into itself, keeps the card, title
 * and counter views, and leaves the selected, default, icon and gradient styling to subclasses. On
 * release, a click fires only if the press lasted less than five seconds, and the up event is then
 * passed on as a cancel.
 */
package com.ralvevex.app7548.view.profiletab

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.settings.BrandGradient

abstract class BaseProfileTabView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * A value of 0 means no brand color is set, and BlueberryProfileTabView then falls back to its
     * own blue.
     */
    var brandColor = 0

    protected var root: CardView
    protected var titleView: TextView
    protected var counterView: TextView

    init {
        // getLayoutId runs inside this constructor, before subclass fields are initialized, so
        // overrides must return a constant.
        View.inflate(context, getLayoutId(), this)
        root = findViewById(R.id.tab)
        titleView = findViewById(R.id.title)
        counterView = findViewById(R.id.count)
    }

    /**
     * Throws NumberFormatException if the counter text isn't a plain integer, for example when it
     * is empty.
     */
    fun getCounter() = counterView.text.toString().toInt()

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setCounter(count: String) {
        counterView.text = count
    }

    abstract fun setSelected()

    abstract fun setDefault()

    abstract fun setIcon(iconId: Int)

    abstract fun setCardGradientBackground(brandGradient: BrandGradient)

    private var startClickTime: Long = 0

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> startClickTime = event.eventTime
            MotionEvent.ACTION_UP -> {
                handleClickEvent(event.eventTime)
                // The event is passed on as a cancel so the base View handling doesn't run its own
                // click on release. For example, a down at 1000 ms and an up at 1800 ms give 800 <
                // 5000, which produces exactly one click.
                event.action = MotionEvent.ACTION_CANCEL
            }
        }
        return super.onTouchEvent(event)
    }

    private fun handleClickEvent(endClickTime: Long) {
        if (endClickTime - startClickTime < MAX_CLICK_DURATION) {
            performClick()
        }
    }

    companion object {
        private const val MAX_CLICK_DURATION = 5000
    }
}
