/*
 * Blueberry-styled album list that supplies its own layout and styles the layout's status bar view
 * together with the shared toolbar.
 */
package com.ralvevex.app7548.fragment.gallery.albums

import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar

import kotlin.jvm.JvmStatic

class BlueberryGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_gallery_albums_blueberry

    val statusBar: View by view(R.id.status_bar)

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    companion object {

        @JvmStatic
        fun newInstance(): BlueberryGalleryAlbumsFragment {
            return BlueberryGalleryAlbumsFragment()
        }
    }
}
