/*
 * Builds brand-coloured backgrounds, text colours and icons for buttons, tabs and an add button at
 * runtime. Each builder returns a StateListDrawable or ColorStateList that a view switches between
 * as its state changes. Each one loads or creates GradientDrawable shapes, paints them from a
 * BrandGradient or a single colour int, and registers them in a state list. State lists use the
 * first entry whose states all hold, so the order of the addState calls decides which look wins
 * when several states hold at once. The extension functions at the end only forward to the
 * builders, passing the receiver as the first argument.
 */
package com.ralvevex.app7548.util.stylefactory

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.settings.BrandGradient
import com.ralvevex.app7548.util.dp2px
import com.ralvevex.app7548.util.extension.android.colorizeDrawable

@JvmOverloads
fun substanceButtonBg(resources: Resources,
                      gradient: BrandGradient,
                      gradientOrientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT,
                      @DrawableRes backgroundResId: Int = R.drawable.substance_button): StateListDrawable {
    val substance = StateListDrawable()
    // The cast requires the resource to inflate to a GradientDrawable, otherwise a
    // ClassCastException is thrown; the resource's own shape, radius and other attributes are
    // kept.
    val substanceButton: GradientDrawable = resources.getDrawable(backgroundResId) as GradientDrawable

    substanceButton.apply {
        gradientType = GradientDrawable.RECTANGLE
        orientation = gradientOrientation
        colors = gradient.getColors()
        // A zero-width stroke in colour 0 clears any outline the resource defines, so only the
        // gradient fill shows.
        setStroke(0, 0)
    }
    substance.apply {
        // A negated state attribute matches when that state is absent. All four entries here share
        // one drawable, so the button looks the same whether disabled, pressed, focused or idle.
        val stateDisabled = -android.R.attr.state_enabled
        addState(intArrayOf(stateDisabled), substanceButton)

        val statePressed = android.R.attr.state_pressed
        addState(intArrayOf(statePressed), substanceButton)

        val stateFocused = android.R.attr.state_focused
        addState(intArrayOf(stateFocused), substanceButton)

        val stateEnabled = android.R.attr.state_enabled
        addState(intArrayOf(stateEnabled), substanceButton)
    }
    return substance
}

@JvmOverloads
fun substanceButtonStrokeBg(resources: Resources,
                            gradient: BrandGradient,
                            gradientOrientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT): StateListDrawable {
    val substance = StateListDrawable()
    val outerDrawable = GradientDrawable()

    outerDrawable.apply {
        gradientType = GradientDrawable.RECTANGLE
        orientation = gradientOrientation
        colors = gradient.getColors()
        setStroke(0, 0)
        cornerRadius = resources.dp2px(5.0f).toFloat()
    }

    val innerDrawable = GradientDrawable()
    innerDrawable.apply {
        // -1 is 0xFFFFFFFF, opaque white, which fills the centre of the frame.
        setColor(-1)
        cornerRadius = resources.dp2px(4.0f).toFloat()
    }

    // The white layer sits 2dp inside the gradient layer on every side, so the gradient shows as a
    // 2dp frame around it; its corner radius is 4dp against the outer 5dp.
    val inset = resources.dp2px(2.0f)
    val finalDrawable = LayerDrawable(arrayOf(outerDrawable, innerDrawable))
    // Index 1 is innerDrawable, the second entry of the layer array; the outer layer stays flush
    // with the bounds.
    finalDrawable.setLayerInset(1, inset, inset, inset, inset)
    substance.apply {
        val stateDisabled = -android.R.attr.state_enabled
        // All four states share finalDrawable, so this background has no pressed or disabled
        // variant.
        addState(intArrayOf(stateDisabled), finalDrawable)

        val statePressed = android.R.attr.state_pressed
        addState(intArrayOf(statePressed), finalDrawable)

        val stateFocused = android.R.attr.state_focused
        addState(intArrayOf(stateFocused), finalDrawable)

        val stateEnabled = android.R.attr.state_enabled
        addState(intArrayOf(stateEnabled), finalDrawable)
    }
    return substance
}

/**
 * Selected tabs get the same framed look as substanceButtonStrokeBg, a gradient ring around white.
 * Unselected tabs get a solid gradient with the same 5dp corners.
 */
@JvmOverloads
fun substanceTabViewBg(resources: Resources,
                       gradient: BrandGradient,
                       gradientOrientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT): StateListDrawable {
    val substance = StateListDrawable()
    val selectedOuter = GradientDrawable()

    selectedOuter.apply {
        gradientType = GradientDrawable.RECTANGLE
        orientation = gradientOrientation
        colors = gradient.getColors()
        cornerRadius = resources.dp2px(5.0f).toFloat()
    }

    val selectedInner = GradientDrawable()
    selectedInner.apply {
        setColor(-1)
        cornerRadius = resources.dp2px(4.0f).toFloat()
    }

    // Built separately from selectedOuter, with the same gradient and radius but no white layer on
    // top.
    val unselectedOuter = GradientDrawable()
    unselectedOuter.apply {
        gradientType = GradientDrawable.RECTANGLE
        orientation = gradientOrientation
        colors = gradient.getColors()
        cornerRadius = resources.dp2px(5.0f).toFloat()
    }

    val inset = resources.dp2px(2.0f)
    val selectedFinal = LayerDrawable(arrayOf(selectedOuter, selectedInner))
    selectedFinal.setLayerInset(1, inset, inset, inset, inset)
    substance.apply {
        val stateSelected = android.R.attr.state_selected
        addState(intArrayOf(stateSelected), selectedFinal)

        // Selected and not selected together cover every state set, so one of these two entries
        // always matches.
        val stateUnselected = -android.R.attr.state_selected
        addState(intArrayOf(stateUnselected), unselectedOuter)
    }

    return substance
}

/**
 * Fills the filled_rounded_button shape with brandColor and clears its stroke; the same shape is
 * used for every state, so it gives no press feedback.
 */
fun filledRoundedButtonBg(resources: Resources, @ColorInt brandColor: Int): StateListDrawable {
    val stateList = StateListDrawable()
    val shape = resources.getDrawable(R.drawable.filled_rounded_button) as GradientDrawable

    shape.setColor(brandColor)
    shape.setStroke(0, 0)
    stateList.apply {
        val stateDisabled = -android.R.attr.state_enabled
        addState(intArrayOf(stateDisabled), shape)

        val statePressed = android.R.attr.state_pressed
        addState(intArrayOf(statePressed), shape)

        val stateFocused = android.R.attr.state_focused
        addState(intArrayOf(stateFocused), shape)

        val stateEnabled = android.R.attr.state_enabled
        addState(intArrayOf(stateEnabled), shape)
    }

    return stateList
}

/**
 * Idle enabled buttons show an outline in brandColor. Pressed, focused and disabled buttons show
 * the filled variant with the same 3px stroke.
 */
fun borderedButtonBg(resources: Resources, @ColorInt brandColor: Int): StateListDrawable {
    val stateList = StateListDrawable()

    val normalButton = resources.getDrawable(R.drawable.bordered_button_normal) as GradientDrawable
    normalButton.setStroke(3, brandColor)

    val pressedButton = resources.getDrawable(R.drawable.bordered_button_pressed) as GradientDrawable
    pressedButton.setStroke(3, brandColor)
    pressedButton.setColor(brandColor)

    stateList.apply {
        val statePressed = android.R.attr.state_pressed
        // Disabled is tested first, so a disabled button takes the filled look even when not
        // pressed. The enabled entry comes last so it only catches idle buttons, because earlier
        // entries win when several match.
        addState(intArrayOf(-android.R.attr.state_enabled), pressedButton)
        addState(intArrayOf(statePressed), pressedButton)

        val stateFocused = android.R.attr.state_focused
        addState(intArrayOf(stateFocused), pressedButton)

        val stateEnabled = android.R.attr.state_enabled
        addState(intArrayOf(stateEnabled), normalButton)
    }

    return stateList
}

/**
 * Pairs with borderedButtonBg: white text over the filled states and brandColor text over the
 * outlined idle state, listed in the same order so the same state wins in both.
 */
fun borderedButtonTextColor(@ColorInt brandColor: Int): ColorStateList {
    val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_enabled)
    )

    val stateColors = intArrayOf(Color.WHITE, Color.WHITE, Color.WHITE, brandColor)
    return ColorStateList(states, stateColors)
}

/**
 * The idle enabled icon is ic_add_normal passed through colorizeDrawable with brandColor. Pressed,
 * focused and disabled use a layered drawable whose add_icon_bg layer is filled with brandColor.
 */
fun addButtonIcon(resources: Resources, @ColorInt brandColor: Int): StateListDrawable {
    val iconState = StateListDrawable()
    val normalDrawable = resources.getDrawable(R.drawable.ic_add_normal).apply {
        colorizeDrawable(this, brandColor)
    }

    val pressedDrawable = (resources.getDrawable(R.drawable.add_button_icon_pressed)as LayerDrawable).apply {
        // The layer list must contain a layer with id add_icon_bg that is a GradientDrawable, or
        // this cast fails.
        val iconBg = findDrawableByLayerId(R.id.add_icon_bg) as GradientDrawable
        iconBg.setColor(brandColor)
    }

    iconState.apply {
        val stateDisabled = -android.R.attr.state_enabled
        addState(intArrayOf(stateDisabled), pressedDrawable)

        val statePressed = android.R.attr.state_pressed
        addState(intArrayOf(statePressed), pressedDrawable)

        val stateFocused = android.R.attr.state_focused
        addState(intArrayOf(stateFocused), pressedDrawable)

        val stateEnabled = android.R.attr.state_enabled
        addState(intArrayOf(stateEnabled), normalDrawable)
    }

    return iconState
}

/**
 * Same state layout as addButtonIcon, but the two drawables are passed in and loaded through
 * ContextCompat. The pressed resource must also be a layer list with an add_icon_bg
 * GradientDrawable layer.
 */
fun addAboutIcon(context: Context,
                 @DrawableRes normalDrawableId: Int,
                 @DrawableRes pressedDrawableId: Int,
                 @ColorInt brandColor: Int): StateListDrawable {
    val iconState = StateListDrawable()
    val normalDrawable = ContextCompat.getDrawable(context, normalDrawableId).apply {
        // The !! turns a null result from ContextCompat into a NullPointerException; the pressed
        // drawable below is handled the same way.
        colorizeDrawable(this!!, brandColor)
    }

    val pressedDrawable = (ContextCompat.getDrawable(context, pressedDrawableId) as LayerDrawable?)!!.apply {
        val iconBg = findDrawableByLayerId(R.id.add_icon_bg) as GradientDrawable
        iconBg.setColor(brandColor)
    }

    iconState.apply {
        val stateDisabled = -android.R.attr.state_enabled
        addState(intArrayOf(stateDisabled), pressedDrawable)

        val statePressed = android.R.attr.state_pressed
        addState(intArrayOf(statePressed), pressedDrawable)

        val stateFocused = android.R.attr.state_focused
        addState(intArrayOf(stateFocused), pressedDrawable)

        val stateEnabled = android.R.attr.state_enabled
        addState(intArrayOf(stateEnabled), normalDrawable)
    }

    return iconState
}

/**
 * Same outlined and filled shapes as borderedButtonBg, but with no disabled entry.
 */
fun addButtonBackground(resources: Resources, @ColorInt brandColor: Int): StateListDrawable {
    val bgList = StateListDrawable()

    val normalButton = resources.getDrawable(R.drawable.bordered_button_normal) as GradientDrawable
    normalButton.setStroke(3, brandColor)

    val pressedButton = resources.getDrawable(R.drawable.bordered_button_pressed) as GradientDrawable
    pressedButton.setStroke(3, brandColor)
    pressedButton.setColor(brandColor)

    bgList.apply {
        val statePressed = android.R.attr.state_pressed
        addState(intArrayOf(statePressed), pressedButton)

        val stateFocused = android.R.attr.state_focused
        addState(intArrayOf(stateFocused), pressedButton)

        // An empty state array matches any state set, so as the last entry it catches everything
        // not pressed or focused. Disabled buttons are included and therefore keep the outlined
        // look.
        addState(intArrayOf(), normalButton)
    }

    return bgList
}

/**
 * Like borderedButtonTextColor, except that disabled uses the brand colour to match the outline.
 */
fun addButtonTextColor(@ColorInt brandColor: Int): ColorStateList {
    val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_enabled)
    )

    val stateColors = intArrayOf(brandColor, Color.WHITE, Color.WHITE, brandColor)
    return ColorStateList(states, stateColors)
}

// Receiver forms, as some callers write these calls.

@JvmName("substanceButtonBgOf")
fun Resources.substanceButtonBg(gradient: BrandGradient,
                                gradientOrientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT,
                                @DrawableRes backgroundResId: Int = R.drawable.substance_button) =
        substanceButtonBg(this, gradient, gradientOrientation, backgroundResId)

@JvmName("substanceButtonStrokeBgOf")
fun Resources.substanceButtonStrokeBg(gradient: BrandGradient) = substanceButtonStrokeBg(this, gradient)

@JvmName("borderedButtonBgOf")
fun Resources.borderedButtonBg(@ColorInt brandColor: Int) = borderedButtonBg(this, brandColor)

@JvmName("borderedButtonTextColorOf")
fun Int.borderedButtonTextColor() = borderedButtonTextColor(this)
