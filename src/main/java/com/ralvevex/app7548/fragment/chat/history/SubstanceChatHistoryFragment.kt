/*
 * Gradient-styled version of the chat history screen, built on the same base fragment as the
 * brand-coloured one. After the base view setup, it initialises the substance toolbar from the
 * menu controller and colours the placeholder's button with the brand gradient. The title and the
 * layout are supplied through overrides.
 */
package com.ralvevex.app7548.fragment.chat.history

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout

class SubstanceChatHistoryFragment : BaseChatHistoryFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        val brandGradient = menuController.brandGradient
        placeholder.setButtonColor(brandGradient)
    }

    /**
     * The title goes to the inner Toolbar, not to the SubstanceToolbarLayout that wraps it.
     */
    override fun setTitle(title: String?) {
        toolbar.title = title
    }

    override fun getLayoutRes() = R.layout.fragment_substance_chat_history

    companion object {

        fun newInstance(): SubstanceChatHistoryFragment {
            return SubstanceChatHistoryFragment()
        }

    }

}
