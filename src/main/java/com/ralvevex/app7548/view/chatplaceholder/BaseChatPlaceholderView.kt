/*
 * An abstract scrolling chat placeholder that inflates a layout chosen by a subclass into itself
 * and looks up a progress spinner, a content container, an icon and a start button by id. setColor
 * colors the spinner here and passes the button styling to the matching subclass overload.
 * showSupportContainer swaps the spinner for the content.
 */
package com.ralvevex.app7548.view.chatplaceholder

import android.content.Context
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView

import com.ralvevex.app7548.model.settings.BrandGradient
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.github.rahatarmanahmed.cpv.CircularProgressView
import com.google.android.gms.R

import timber.log.Timber

abstract class BaseChatPlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    /**
     * This id comes from the play-services R class, while the other views use the app's R.
     */
    protected val progressBar: CircularProgressView by view(R.id.progressBar)
    protected val contentContainer: View by view(com.ralvevex.app7548.R.id.container_content)
    protected val icon: ImageView by view(com.ralvevex.app7548.R.id.placeholder_icon)
    protected val button: Button by view(com.ralvevex.app7548.R.id.start_chat)

    /**
     * Read from this constructor's init block, before subclass properties are initialized, so
     * overrides must not rely on subclass state.
     */
    @get:LayoutRes
    abstract val layoutRes: Int

    abstract fun setButtonColor(color: Int)
    abstract fun setButtonColor(gradient: BrandGradient)

    init {
        Timber.d("init")
        // Attaches the layout as this ScrollView's child. A ScrollView takes one direct child, so
        // each layout needs a single root.
        inflate(context, layoutRes, this)
        // Stretches short content to fill the full height of the scroll view.
        isFillViewport = true
    }

    fun setColor(color: Int) {
        progressBar.setColor(color)
        setButtonColor(color)
    }

    fun setColor(gradient: BrandGradient) {
        // The spinner takes only the first gradient color, so the gradient must contain at least
        // one color.
        progressBar.setColor(gradient.colors[0])
        setButtonColor(gradient)
    }

    fun showSupportContainer() {
        contentContainer.setVisible(true)
        progressBar.setVisible(false)
    }
}
