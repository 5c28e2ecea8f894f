/*
 * Shows server attachments in a horizontal scrolling list whose items are each sized from the
 * screen width, with an indicator that follows the list. The init block inflates the layout, then
 * builds the adapter with that item width and wires the layout manager, snap helper, scroll
 * listener and indicator to the RecyclerView. When a scroll comes to rest, the first fully visible
 * position goes to both the adapter and the indicator. New attachments clear the state of both
 * before the adapter gets the list.
 */
package com.ralvevex.app7548.view.collage

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.serverattachment.ServerAttachment
import com.ralvevex.app7548.recycler.adapter.shop.GalleryScrollAdapter
import com.ralvevex.app7548.util.GravityStartSnapHelper
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.view.IndefinitePagerIndicator

class SubstanceCollageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BaseCollageView {

    private val recyclerView: RecyclerView by view(R.id.files_recycler)
    private val pagerIndicator: IndefinitePagerIndicator by view(R.id.pager_indicator)
    private lateinit var recyclerAdapter: GalleryScrollAdapter

    init {
        inflate(context, R.layout.substance_collage_layout, this)
        val displaySize = context.resources.displayMetrics.widthPixels
        // Each item takes 65% of the screen width
        val itemSize = displaySize * 65 / 100
        // The width is in pixels, and multiplying before dividing keeps integer precision, e.g.
        // 1080 * 65 / 100 = 702.
        recyclerAdapter = GalleryScrollAdapter(itemSize)

        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = recyclerAdapter

        val snapHelper = GravityStartSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)

        // The cast holds because a LinearLayoutManager was assigned just above; the listener needs
        // it to query visible positions.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        recyclerView.addOnScrollListener(onScrollListener(layoutManager))
        pagerIndicator.attachToRecyclerView(recyclerView)
    }

    private fun onScrollListener(layoutManager: LinearLayoutManager) =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only once scrolling has settled, not on every scroll step; when no item is
                // fully visible the position is RecyclerView.NO_POSITION (-1), and that value is
                // passed on unchanged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateSelectedApp(layoutManager.findFirstCompletelyVisibleItemPosition())
                    pagerIndicator.onScrolledRecyclerStateChanged(layoutManager.findFirstCompletelyVisibleItemPosition())
                }
            }
        }

    private fun updateSelectedApp(position: Int) {
        recyclerAdapter.updateItemByPosition(position)
    }

    override fun setMenuController(menuController: MenuController) {
        recyclerAdapter.setMenuController(menuController)
    }

    override fun setAttachments(attachments: List<ServerAttachment>) {
        // Both are cleared before the new list arrives, so selection and indicator state from the
        // previous attachments don't carry over.
        pagerIndicator.resetState()
        recyclerAdapter.resetState()
        recyclerAdapter.setAttachments(attachments)
    }
}
