/*
 * Substance profile tab styled through the card's selected state and text colors: selected gives
 * dark text and default gives white text. It ignores icons. setCardGradientBackground replaces the
 * card background with a drawable built from the brand gradient.
 */
package com.ralvevex.app7548.view.profiletab

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.settings.BrandGradient
import com.ralvevex.app7548.util.extension.android.setTextColorRes
import com.ralvevex.app7548.util.stylefactory.substanceTabViewBg

class SubstanceProfileTabView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : BaseProfileTabView(context, attrs, defStyle) {

    override fun getLayoutId() = R.layout.profile_tab_substance

    override fun setSelected() {
        initViews(true, R.color.substance_profile_black_text)
    }

    override fun setDefault() {
        initViews(false, android.R.color.white)
    }

    private fun initViews(isSelected: Boolean, textColorRes: Int) {
        root.isSelected = isSelected
        titleView.setTextColorRes(textColorRes)
        counterView.setTextColorRes(textColorRes)
    }

    override fun setIcon(iconId: Int) {
        // Not needed there
    }

    override fun setCardGradientBackground(brandGradient: BrandGradient) {
        // Replaces the whole card background with the gradient running from top-left to
        // bottom-right, so any background set by the layout is lost.
        root.background = substanceTabViewBg(resources, brandGradient, GradientDrawable.Orientation.TL_BR)
    }
}
