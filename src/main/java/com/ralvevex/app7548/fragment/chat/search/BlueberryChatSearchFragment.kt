/*
 * Blueberry-styled chat search screen: it supplies its own layout, writes the search title into
 * the inherited toolbar and styles the toolbar and status bar.
 */
package com.ralvevex.app7548.fragment.chat.search

import android.os.Bundle
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7548.util.extension.android.requireView

class BlueberryChatSearchFragment : BaseChatSearchFragment() {

    override fun setToolbarTitle(title: String) = toolbar.setTitle(title)

    /**
     * Styling runs before super.onViewCreated, and menuController is already set because onAttach
     * ran earlier.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val menuStyler = menuController
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuStyler, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getLayoutResId() = R.layout.fragment_chat_search_blueberry

    companion object {
        fun newInstance() = BlueberryChatSearchFragment()
    }
}
