/*
 * Fills four fixed image views from a list of attachments, hiding any view that has no attachment
 * at its index. Each shown image is loaded through the menu controller's image downloader, and a
 * tap opens the full-screen gallery over the whole list at that image's index. setMenuController
 * must run before setAttachments, because the lateinit field throws if read unset.
 */
package com.ralvevex.app7548.view.collage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.adapter.ToGeekFileConverter
import com.ralvevex.app7548.model.file.ServerAttachmentType
import com.ralvevex.app7548.model.serverattachment.ServerAttachment
import com.ralvevex.app7548.util.extension.android.inflateAndAttach
import com.ralvevex.app7548.util.extension.android.setVisible

class VioletCollageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BaseCollageView {

    private lateinit var menuController: MenuController

    init {
        // Property initializers and init blocks run in declaration order, so this inflation
        // happens before the imageViews lookups below and they find their views.
        inflateAndAttach(R.layout.violet_collage_view)
    }

    private val imageViews = arrayOf<ImageView>(
        findViewById(R.id.imageView0) as ImageView,
        findViewById(R.id.imageView1) as ImageView,
        findViewById(R.id.imageView2) as ImageView,
        findViewById(R.id.imageView3) as ImageView
    )

    override fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    override fun setAttachments(attachments: List<ServerAttachment>) {
        // Lists of zero to four items pass; five or more throw before any view is touched.
        if (attachments.size !in 0..4) {
            throw IllegalArgumentException("Unexpected items count: ${attachments.size}. Ony 2, 3 and 4 are supported.")
        }
        imageViews.forEachIndexed { i, imageView ->
            val image = attachments.getOrNull(i)
            if (image != null) {
                imageView.setVisible(true)
                menuController.imageDownloader.downloadArtyGeekImage(getRelevantImage(image),
                    R.drawable.image_placeholder, imageView)
                imageView.setOnClickListener {
                    // The whole list is converted on each tap, and i makes the gallery open at the
                    // tapped item.
                    menuController.navigationController.goFullScreenGallery(imageView, ToGeekFileConverter().convert(attachments), i)
                }
            } else {
                imageView.setVisible(false)
            }
        }
    }

    // Types 1 and 6 show their thumbnail, everything else the file itself
    private fun getRelevantImage(attachment: ServerAttachment): String? =
        when {
            // The result can be null when the chosen field is null, and it goes to the downloader
            // as is.
            attachment.type == ServerAttachmentType.VIDEO || attachment.type == ServerAttachmentType.YOUTUBE -> attachment.thumbnail
            else -> attachment.fileName
        }
}
