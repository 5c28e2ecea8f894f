/*
 * Blueberry profile tab styled by color. setSelected and setDefault both go through initViews,
 * which paints the card background, tints the icon and recolors the divider, title and counter.
 * The selected state uses the brand color with white icon, divider and text. The default state is
 * a white card with grey and dark text. The icon image is set separately, and no gradient is
 * applied.
 */
package com.ralvevex.app7548.view.profiletab

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.settings.BrandGradient
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.extension.android.setBackgroundColorRes
import com.ralvevex.app7548.util.extension.android.setTextColorRes

class BlueberryProfileTabView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : BaseProfileTabView(context, attrs, defStyle) {

    override fun getLayoutId() = R.layout.profile_tab_blueberry

    /**
     * These initializers run after the base init has inflated the layout, so both lookups find
     * their views.
     */
    private var iconView = findViewById(R.id.icon) as ImageView
    private var dividerView = findViewById(R.id.divider) as View

    override fun setCardGradientBackground(brandGradient: BrandGradient) {
        // Not needed there
    }

    override fun setSelected() {
        // A brandColor of 0 counts as unset and falls back to the blueberry blue.
        val brandCol: Int =
                if (brandColor != 0) brandColor
                else ContextCompat.getColor(context, R.color.blueberry_blue_color)

        initViews(
                brandCol,
                android.R.color.white,
                android.R.color.white,
                android.R.color.white
        )
    }

    override fun setDefault() {
        initViews(
                ContextCompat.getColor(context, android.R.color.white),
                R.color.text_blue_grey_2,
                R.color.background_light_gray,
                R.color.text_dark_blue_grey
        )
    }

    /**
     * The first argument is an already resolved color int, while the other three are color
     * resource ids resolved here or by the extensions.
     */
    private fun initViews(cardBackgroundColor: Int, iconColorRes: Int, dividerColorRes: Int, textColorRes: Int) {
        root.setCardBackgroundColor(cardBackgroundColor)
        colorizeDrawable(
                iconView.drawable,
                ContextCompat.getColor(context, iconColorRes)
        )
        dividerView.setBackgroundColorRes(dividerColorRes)
        titleView.setTextColorRes(textColorRes)
        counterView.setTextColorRes(textColorRes)
    }

    override fun setIcon(iconId: Int) {
        val it = iconView.context

        iconView.setImageDrawable(
                ContextCompat.getDrawable(it, iconId)
        )
    }
}
