/*
 * Violet-styled new-post screen built on the essential-style base, supplying its own layout, a
 * violet link-preview view and a send icon tinted grey or green. On view creation it tints the
 * send icon grey and shows the restored account's user name, falling back to the UNKNOWN string.
 * When initSendImageColor is called, it recolors the icon from the description text. newInstance
 * puts the feed being edited into the arguments under the base fragment's key.
 */
package com.ralvevex.app7548.fragment.feed.newpost

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.view.feed.BaseNewPostOgView
import com.ralvevex.app7548.view.feed.violet.VioletNewPostOgView
import android.support.v4.content.ContextCompat
import kotlin.jvm.JvmStatic

class VioletNewPostFragment : BaseEssentialStyleNewPostFragment() {

    private val userNameView: TextView by view(R.id.userName)
    override val layoutRes = R.layout.fragment_new_post_violet

    /**
     * Each read builds a new VioletNewPostOgView, and context!! throws if the fragment is not
     * attached.
     */
    override val ogView: BaseNewPostOgView
        get() = VioletNewPostOgView(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The icon starts grey, which matches the empty-description color used in
        // initSendImageColor.
        val drawable = sendImage.drawable
        colorizeDrawable(drawable, ContextCompat.getColor(context!!, R.color.violet_grey))

        // The fallback is used whenever the safe-call chain yields null, for example when
        // restoreAccount returns null.
        userNameView.text = menuController.accountManager.restoreAccount()?.userName() ?:
                getString(R.string.UNKNOWN)
    }

    /**
     * An empty description gives grey, and any other text, even whitespace, gives green: "" gives
     * violet_grey, " " gives violet_green.
     */
    override fun initSendImageColor(desc: String) {
        val colorRes =
                if (desc.isEmpty()) ContextCompat.getColor(context!!, R.color.violet_grey)
                else ContextCompat.getColor(context!!, R.color.violet_green)

        val drawable = sendImage.drawable
        colorizeDrawable(drawable, colorRes)
    }

    companion object {

        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): VioletNewPostFragment {
            val fragment = VioletNewPostFragment()
            val args = Bundle()
            // editingFeed is stored as is, so a null is written under the key too.
            args.putParcelable(BaseNewPostFragment.EDITING_FEED_EXTRA, editingFeed)
            fragment.arguments = args
            return fragment
        }
    }
}
