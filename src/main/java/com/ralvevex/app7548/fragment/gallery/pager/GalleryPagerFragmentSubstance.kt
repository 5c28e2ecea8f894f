/*
 * A pager variant that relies entirely on the base fragment and the standard pager layout. Its
 * factory builds arguments from the items and the start index.
 */
package com.ralvevex.app7548.fragment.gallery.pager

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.gallery.AlbumFile

class GalleryPagerFragmentSubstance : BaseGalleryPagerFragment() {

    override val layoutId = R.layout.fragment_gallery_item_pager

    companion object {

        @JvmStatic
        fun newInstance(items: List<AlbumFile>, pos: Int) = GalleryPagerFragmentSubstance().apply {
            arguments = BaseGalleryPagerFragment.createArguments(items, pos)
        }
    }
}
