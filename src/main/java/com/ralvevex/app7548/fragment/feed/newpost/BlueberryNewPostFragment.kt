/*
 * Blueberry-styled new-post screen built on the essential-style base. Once the view is built, the
 * send icon is tinted with the brand color. initSendImageColor later switches it to a fixed
 * blueberry blue whenever the description text is non-empty.
 */
package com.ralvevex.app7548.fragment.feed.newpost

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.view.feed.BaseNewPostOgView
import com.ralvevex.app7548.view.feed.blueberry.BlueberryNewPostOgView

class BlueberryNewPostFragment : BaseEssentialStyleNewPostFragment() {

    companion object {
        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): BlueberryNewPostFragment {
            val fragment = BlueberryNewPostFragment()
            val args = Bundle()
            args.putParcelable(EDITING_FEED_EXTRA, editingFeed)
            fragment.arguments = args
            return fragment
        }
    }

    override val layoutRes = R.layout.fragment_new_post_blueberry

    /**
     * This is a getter, so every read builds a new BlueberryNewPostOgView, and context!! throws if
     * the fragment has no context.
     */
    override val ogView: BaseNewPostOgView
        get() = BlueberryNewPostOgView(context!!)

    /**
     * super runs first, so the grey icon set by the base is in place before it is tinted.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sendImageDrawable = sendImage.drawable
        colorizeDrawable(sendImageDrawable, menuController.brandColor)
    }

    /**
     * For example, desc "" gives the brand color and desc "a" gives blueberry blue.
     */
    override fun initSendImageColor(desc: String) {
        val colorToSet = if (desc.isEmpty()) {
            menuController.brandColor
        } else {
            ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
        }

        colorizeDrawable(sendImage.drawable, colorToSet)
    }

}
