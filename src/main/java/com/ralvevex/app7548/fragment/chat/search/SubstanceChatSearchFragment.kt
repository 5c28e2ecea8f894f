/*
 * Chat search screen that uses the substance layout and shows its title on a custom toolbar
 * layout.
 */
package com.ralvevex.app7548.fragment.chat.search

import android.os.Bundle
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout

class SubstanceChatSearchFragment : BaseChatSearchFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun getLayoutResId() = R.layout.fragment_chat_search_substance

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    /**
     * The toolbar is set up before super.onViewCreated, so the base class's view setup runs with
     * it already configured.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)

        super.onViewCreated(view, savedInstanceState)
    }

    companion object {

        fun newInstance(): SubstanceChatSearchFragment {
            return SubstanceChatSearchFragment()
        }
    }
}
