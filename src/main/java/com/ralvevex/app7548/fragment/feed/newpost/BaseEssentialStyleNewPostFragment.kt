/*
 * Shared base for new-post screens in the essential style: it lays attachments out in one
 * horizontal row, swaps in the grey send icon and styles the toolbar and status bar.
 */
package com.ralvevex.app7548.fragment.feed.newpost

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar

abstract class BaseEssentialStyleNewPostFragment : BaseNewPostFragment() {

    protected val statusBar by view<View>(R.id.statusBar)

    override fun createLayoutManager(): LinearLayoutManager
        = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    /**
     * Its own setup runs before super, so the icon and toolbar styling are already applied when
     * the base class's onViewCreated runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sendImage.setImageResource(R.drawable.ic_send_grey)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }
}
