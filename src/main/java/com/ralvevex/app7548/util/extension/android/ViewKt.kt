/*
 * Extensions on View for background color, shape and gradient tinting, visibility as a Boolean,
 * layout-direction checks, finding the hosting Activity, and view delegates. Most background
 * helpers cast the current background to GradientDrawable and mutate it before changing it.
 * @JvmName twins expose the same operations to Java under names that do not clash.
 */
@file:JvmName("ViewKt")

package com.ralvevex.app7548.util.extension.android

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.drawable.GradientDrawable
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.annotation.IdRes
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.view.View
import com.ralvevex.app7548.model.settings.BrandGradient
import com.ralvevex.app7548.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

// region View

var View.backgroundColorRes: Int
    /**
     * Write-only in the same way as TextView.textColorRes: Kotlin reads fail to compile, and any
     * other read throws.
     */
    @Deprecated("Can't get textColorRes", level = DeprecationLevel.ERROR)
    get() = throw IllegalAccessException("Can't get textColorRes")
    set(@ColorRes colorId) {
        setBackgroundColor(ContextCompat.getColor(context, colorId))
    }

@JvmName("setBackgroundColorResource")
fun View.setBackgroundColorRes(@ColorRes colorId: Int) {
    backgroundColorRes = colorId
}

var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // false maps to GONE rather than INVISIBLE, so a hidden view takes no layout space. The
        // getter reports false for both INVISIBLE and GONE.
        visibility = if (value) View.VISIBLE else View.GONE
    }

@JvmName("isViewVisible")
fun View.isVisible() = isVisible

/**
 * The setter is renamed because the isVisible setter already compiles to setVisible(View,
 * boolean).
 */
@set:JvmName("setViewVisibility")
var View.visible: Boolean
    get() = isVisible
    set(value) {
        isVisible = value
    }

@JvmName("setVisibleTo")
fun View.setVisible(visible: Boolean) {
    isVisible = visible
}

@JvmName("setViewVisible")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

/**
 * Also runs block on the view when it is shown, e.g. to fill it.
 */
inline fun <T : View> T.setVisible(visible: Boolean, block: T.() -> Unit) {
    // block runs after the visibility change and only when visible is true; setVisible(false) {
    // ... } just hides the view.
    setVisible(visible)
    if (visible) {
        block()
    }
}

fun <T: View> View.view(@IdRes id: Int): ReadOnlyProperty<View, T> = ViewFinderDelegate<T>(id)

fun View.colorizeBackgroundShape(@ColorInt color: Int) {
    (background as GradientDrawable).run {
        mutate()
        setColor(color)
    }
}

@JvmName("colorizeBackgroundShapeOf")
fun colorizeBackgroundShape(view: View, @ColorInt color: Int) = view.colorizeBackgroundShape(color)

fun View.colorizeBackgroundStroke(color: Int) {
    // Reuses the drawable stroke helper, so the stroke width is fixed at 2 pixels.
    background.colorizeBackgroundDrawableStroke(color)
}

@JvmName("colorizeBackgroundStrokeOf")
fun colorizeBackgroundStroke(view: View, color: Int) = view.colorizeBackgroundStroke(color)

fun View.colorizeGradientView(gradient: BrandGradient,
                              orientation: GradientDrawable.Orientation) {
    // A fresh GradientDrawable replaces the background, so nothing shared needs mutate();
    // setStroke(0, 0) gives no visible border.
    background = GradientDrawable().apply {
        gradientType = GradientDrawable.LINEAR_GRADIENT
        setOrientation(orientation)
        colors = gradient.colors
        setStroke(0, 0)
    }
}

fun View.colorizeBackgroundGradientView(gradient: BrandGradient) {
    (background as GradientDrawable).run {
        mutate()
        colors = gradient.colors
    }
}

val View.isRtl: Boolean
    get() = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL

@JvmName("isViewRtl")
fun View.isRtl() = isRtl

fun View.getActivity(): Activity {
    var context = this.context

    // A view's context can be a wrapper, such as a theme wrapper, around the Activity, so
    // baseContext is followed until a non-wrapper context is reached, which then throws.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }

    throw IllegalStateException("View isn't attached to the activity")
}

val View.activity: Activity
    /**
     * The getter is renamed because getActivity() already compiles to getActivity(View).
     */
    @JvmName("activityOf") get() = getActivity()

// endregion
