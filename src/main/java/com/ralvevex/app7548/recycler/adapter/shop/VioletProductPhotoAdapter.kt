/*
 * Feeds a swipeable card stack with product photos and videos, inflating one card per file and
 * loading its image through the menu controller's image downloader. Each card keeps its holder in
 * the view's tag. A newly built holder also installs the stack's card listener. That listener
 * opens the full-screen gallery when a card is tapped and posts a pagination event once swiping
 * reaches the end of items. items is the list the listener reads, and addAll fills it alongside
 * the adapter's own storage.
 */
package com.ralvevex.app7548.recycler.adapter.shop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.eventbus.shop.OnPaginateStackEvent
import com.ralvevex.app7548.model.file.geekFile.GeekFile
import com.ralvevex.app7548.model.file.geekFile.isVideoFile
import com.ralvevex.app7548.util.SimpleCardEventListener
import com.ralvevex.app7548.util.extension.android.inflate
import com.ralvevex.app7548.util.extension.android.setVisible
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeDirection
import kotlinx.android.synthetic.main.item_violet_product_photo.view.*

import org.greenrobot.eventbus.EventBus

class VioletProductPhotoAdapter(context: Context,
                                val menuController: MenuController,
                                private val photoCardView: CardStackView) : ArrayAdapter<GeekFile>(context, 0) {
    
    /**
     * Every holder gets this same list object, so a replacement made by addAll reaches listeners
     * that are already installed. It holds only the latest collection, while super.addAll appends
     * to the adapter's own data.
     */
    val items = ArrayList<GeekFile>()
    
    override fun addAll(collection: Collection<GeekFile>) {
        super.addAll(collection)

        items.clear()
        items.addAll(collection)
    }
    
    @SuppressLint("ViewHolder")
    override fun getView(position: Int, contentView: View?, parent: ViewGroup): View {
        val itemView = contentView ?: parent.inflate(R.layout.item_violet_product_photo)
        val item = getItem(position)

        val viewHolder : ViewHolder

        // A recycled view already carries its holder in the tag. Only a fresh inflation builds a
        // holder, and only then is the card listener registered again.
        if (contentView != null) {
            viewHolder = contentView.tag as ViewHolder
        } else {
            viewHolder = ViewHolder(itemView, menuController, photoCardView, items)
            itemView.tag = viewHolder
        }

        viewHolder.bind(item)

        return itemView
    }

    private class ViewHolder (val itemView: View, val menuController: MenuController, photoCardView: CardStackView, items: ArrayList<GeekFile>) {

        init {
            photoCardView.setCardEventListener(object : SimpleCardEventListener {
                override fun onCardClicked(index: Int) {
                    super.onCardClicked(index)
                    // The clicked card index is passed on as a position within items.
                    menuController.navigationController.goFullScreenGallery(itemView.violetProductPhotoIv, items, index)
                }

                override fun onCardSwiped(direction: SwipeDirection?) {
                    // Request the next page once the last card has been swiped away
                    if (photoCardView.topIndex == items.size) {
                        EventBus.getDefault().post(OnPaginateStackEvent())
                    }
                }
            })
        }
        
        fun bind(geekFile: GeekFile) {
            // The play overlay is visible only for files that isVideoFile reports as video.
            itemView.playOverlayView.setVisible(geekFile.isVideoFile())
            menuController.imageDownloader.downloadArtyGeekImage(geekFile.imageName, R.drawable.ic_blueberry_placeholder, itemView.violetProductPhotoIv)
        }
    }

}
