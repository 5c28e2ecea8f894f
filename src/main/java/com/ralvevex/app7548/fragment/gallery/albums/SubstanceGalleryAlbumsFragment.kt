/*
 * Substance-styled album list that supplies its own layout and sets up the shared toolbar inside
 * the layout's substance toolbar container.
 */
package com.ralvevex.app7548.fragment.gallery.albums

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout

import kotlin.jvm.JvmStatic

class SubstanceGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_gallery_albums_substance

    val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    companion object {

        @JvmStatic
        fun newInstance(): SubstanceGalleryAlbumsFragment {
            return SubstanceGalleryAlbumsFragment()
        }
    }
}
