/*
 * Shows the album list with the violet layout. It plugs its own layout, status-bar view and
 * toolbar styling into the base albums fragment, then adds fixed spacing before each item of the
 * inherited recycler once the view exists.
 */
package com.ralvevex.app7548.fragment.gallery.albums

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar

class VioletGalleryAlbumsFragment: BaseGalleryAlbumsFragment() {
    
    companion object {
        
        @JvmStatic
        fun newInstance(): VioletGalleryAlbumsFragment {
            return VioletGalleryAlbumsFragment()
        }
    }
    
    private val statusBar: View by view(R.id.status_bar_bg)
    
    @LayoutRes 
    override fun getLayoutId(): Int {
        return R.layout.fragment_gallery_albums_violet
    }
    
    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // getDimension returns pixels as a float, and toInt truncates it, so 12.7 px becomes a 12
        // px gap.
        val spaceAroundItems = resources.getDimension(R.dimen.item_album_violet_card_margin).toInt()
        recycler.addItemDecoration(SpaceBeforeItemsDecoration(spaceAroundItems))
    }
}
