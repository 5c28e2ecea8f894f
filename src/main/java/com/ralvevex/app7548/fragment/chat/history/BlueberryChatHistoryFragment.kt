/*
 * Brand-coloured version of the chat history screen. Once the base fragment has built the view, it
 * styles the toolbar and status bar from the menu controller and tints the placeholder with the
 * brand colour. The title and the layout reach the base class through overrides.
 */
package com.ralvevex.app7548.fragment.chat.history

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatHistoryFragment : BaseChatHistoryFragment() {

    private val statusBar: View by view(R.id.statusBar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super.onViewCreated, so the status bar and toolbar delegates resolve
        // against the inflated layout.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        placeholder.setColor(menuController.brandColor)
    }

    override fun setTitle(title: String?) {
        toolbar.title = title
    }

    override fun getLayoutRes() = R.layout.fragment_blueberry_chat_history

    companion object {
        fun newInstance() : BlueberryChatHistoryFragment {
            return BlueberryChatHistoryFragment()
        }
    }
}
