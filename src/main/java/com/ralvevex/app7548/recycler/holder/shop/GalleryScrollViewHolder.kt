/*
 * Shows one gallery attachment as a card in a scrolling strip, sized from a passed dimension,
 * highlighted when selected, and opening a full-screen gallery on tap. bind does all the work: it
 * shows the play icon for videos, sizes the container and card, loads the image through the menu
 * controller, animates the selection state and sets the click listener.
 */
package com.ralvevex.app7548.recycler.holder.shop

import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.adapter.ToGeekFileConverter
import com.ralvevex.app7548.model.serverattachment.ServerAttachment
import com.ralvevex.app7548.model.serverattachment.isVideo
import com.ralvevex.app7548.util.extension.android.setVisible

class GalleryScrollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val image: ImageView = itemView.findViewById(R.id.image)
    private val frameContainer: FrameLayout = itemView.findViewById(R.id.frame_container)
    private val card: CardView = itemView.findViewById(R.id.card)
    private val playBtn: ImageView = itemView.findViewById(R.id.play_btn)

    fun bind(
        position: Int,
        imageName: String?,
        menuController: MenuController,
        mediaFileDimension: Int,
        attachments: List<ServerAttachment>,
        isSelected: Boolean
    ) {
        // position must be a valid index into attachments, and the same index opens the
        // full-screen gallery.
        playBtn.setVisible(attachments[position].isVideo())

        image.scaleType = ImageView.ScaleType.CENTER_CROP
        card.apply {
            // The pivot sits at the bottom centre, so selection grows the card upward and
            // sideways; a dimension of 250 gives a pivot of 125, 250.
            pivotX = (mediaFileDimension / 2).toFloat()
            pivotY = mediaFileDimension.toFloat()
        }
        frameContainer.layoutParams.height = (mediaFileDimension)
        // Multiplication runs first: 250 gives 22500 / 100 = 225, and 1000 gives 900.
        val size = (mediaFileDimension * 90 / 100)
        card.layoutParams.apply {
            width = size
            height = size
        }
        menuController.imageDownloader.downloadArtyGeekImage(
            imageName,
            R.drawable.image_placeholder,
            image
        )
        // Selected cards grow to 1.1 at full alpha, so a 225 card becomes 247.5, which still fits
        // inside a 250 container.
        if (isSelected) {
            card.animate()
                .scaleX(1.1f)
                .scaleY(1.1f)
                .alpha(1.0f)
                .start()
        } else {
            card.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(0.5f)
                .start()
        }
        image.setOnClickListener {
            menuController.navigationController.goFullScreenGallery(
                image,
                ToGeekFileConverter().convert(attachments),
                position
            )
        }
    }
}
