/*
 * A BaseAddonFragment variant that supplies its own layout, placeholder image and
 * SubstanceToolbarLayout. Title changes go to that toolbar view, and initToolbar passes it,
 * together with the inherited menuController and toolbar, to initSubstanceToolbar. The factory
 * stores the page id in the arguments bundle under the base class key.
 */
package com.ralvevex.app7548.fragment.addon

import android.os.Bundle
import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout

class SubstanceAddonFragment : BaseAddonFragment() {

    companion object {
        @JvmStatic
        fun newInstance(pageId: Int) : SubstanceAddonFragment {
            val fragment = SubstanceAddonFragment()
            val bundle = Bundle()
            bundle.putInt(BaseAddonFragment.PAGE_ID_EXTRA, pageId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val substanceToolbar : SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun getDefaultImage(): Int = R.drawable.ic_substance_placeholder

    override fun getLayoutRes(): Int = R.layout.fragment_addon_substance
}
