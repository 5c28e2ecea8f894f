/*
 * A gallery pager with its own layout, where action bar setup is replaced by a close button that
 * navigates back. Items and start position are passed through the shared argument builder.
 */
package com.ralvevex.app7548.fragment.gallery.pager

import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.util.extension.android.view

class GalleryPagerFragmentViolet : BaseGalleryPagerFragment() {

    /**
     * Resolved lazily by id, so the violet layout must contain a view with R.id.closeButton.
     */
    val closeButton by view<View>(R.id.closeButton)

    override val layoutId = R.layout.fragment_gallery_item_pager_violet

    override fun initActionBar() {
        closeButton.setOnClickListener {
            menuController.navigationController.goBack()
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(items: List<AlbumFile>, pos: Int) = GalleryPagerFragmentViolet().apply {
            arguments = BaseGalleryPagerFragment.createArguments(items, pos)
        }
    }
}
