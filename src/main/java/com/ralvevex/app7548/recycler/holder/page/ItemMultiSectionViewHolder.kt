/*
 * Shows a multi-section's preview image, or hides the image card when there is no preview. With a
 * preview, the attachments are converted into a gallery list whose first entry decides the video
 * icon. Tapping the image opens the full-screen gallery at that first entry, and the preview is
 * loaded through the menu controller's image downloader.
 */
package com.ralvevex.app7548.recycler.holder.page

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.adapter.ToGeekFileConverter
import com.ralvevex.app7548.model.addon.TabSectionsItem
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.view.PlaceholderCardView

class ItemMultiSectionViewHolder(itemView: View, menuController: MenuController) : BaseSectionViewHolder(itemView, menuController) {

    internal val multiSectionIv = itemView.findViewById<ImageView>(R.id.multi_section_iv)
    private val multiSectionImageCv = itemView.findViewById<PlaceholderCardView>(R.id.multi_section_image_cv)
    private val videoIcon: View = itemView.findViewById(R.id.video_icon)

    override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        // TextUtils.isEmpty treats both null and "" as empty, so only a non-empty preview string
        // counts.
        val hasPreview = TextUtils.isEmpty(sectionItem.imagePreview).not()
        if (hasPreview) {
            val multiSectionAttachments = ToGeekFileConverter().convert(sectionItem.attachments)
            // Reads index 0, so any section that has a preview must also convert to at least one
            // attachment.
            val galleryItemType = multiSectionAttachments[0].type
            // item types 1 and 6 are shown with the video icon
            val isVideoIconVisible = galleryItemType == 1
                    || galleryItemType == 6

            videoIcon.setVisible(isVideoIconVisible)
            multiSectionImageCv.setVisible(true)
            multiSectionIv.setVisible(true)

            multiSectionIv.setOnClickListener {
                // Position 0 opens the gallery at the same first attachment whose type chose the
                // icon.
                menuController.navigationController
                        .goFullScreenGallery(multiSectionIv, multiSectionAttachments, 0)
            }

            menuController.imageDownloader
                    .downloadArtyGeekImage(sectionItem.imagePreview!!, multiSectionIv)

        } else {
            multiSectionImageCv.setVisible(false)
        }
    }
}
