/*
 * Shows one attachment of a post being composed. bind stores the attachment and chooses between a
 * local file on the device and an attachment already on the server. It then wires the remove
 * button to the adapter's delete callback. Local items show a crop button for non-videos and
 * reflect upload progress. Server items never offer cropping and always show the upload-done
 * overlay.
 */
package com.ralvevex.app7548.recycler.holder.feed

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.file.AttachmentModel
import com.ralvevex.app7548.model.file.FeedAttachment
import com.ralvevex.app7548.model.file.ServerAttachmentType
import com.ralvevex.app7548.model.serverattachment.ServerAttachment
import com.ralvevex.app7548.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app7548.util.getThumbnailFromVideo

class PostAttachmentViewHolder(root: View,
                               private val menuController: MenuController,
                               private val onCropListener: PostAttachmentAdapter.OnAttachmentCropClickedListener,
                               private val onAttachmentDeleteClickedListener: PostAttachmentAdapter.OnAttachmentDeleteClickedListener) :
        RecyclerView.ViewHolder(root) {

    /**
     * Every lookup uses !!, so a layout missing any of these ids fails when the holder is created.
     */
    val imageView = root.findViewById<ImageView>(R.id.image)!!
    private val removeBtn = root.findViewById<FrameLayout>(R.id.button_remove)!!
    private val removeIcon = root.findViewById<ImageView>(R.id.icon_remove)!!
    private val videoMarkerView = root.findViewById<View>(R.id.video_marker_area)!!
    private val progressView = root.findViewById<View>(R.id.progress_bar_area)!!
    private val uploadDoneOverlay = root.findViewById<View>(R.id.upload_done_overlay)!!
    private val cropView = root.findViewById<View>(R.id.crop)!!

    /**
     * Set at the start of each bind; reading it before the first bind throws.
     */
    private lateinit var attachment: FeedAttachment

    init {
        // The remove button is styled once per holder, not on every bind.
        menuController.feedTemplate.initRemoveAttachmentButton(removeBtn, removeIcon)
    }

    fun bind(attachment: FeedAttachment) {
        this.attachment = attachment

        // A local attachment takes priority over a server one. If neither is present, the views
        // keep whatever the previous bind left.
        if (attachment.localAttachment() != null) {
            bindLocalAttachment(attachment.localAttachment())
        } else if (attachment.serverAttachment() != null) {
            bindServerAttachment(attachment.serverAttachment())
        }

        // The listener captures this bind's attachment, replacing any earlier one.
        removeBtn.setOnClickListener {
            onAttachmentDeleteClickedListener.onAttachmentDeleteClicked(attachment)
        }
    }

    private fun bindLocalAttachment(localAttachment: AttachmentModel) {
        // type 1 is a video attachment
        cropView.visibility = if (localAttachment.type() == 1) View.GONE else View.VISIBLE

        if (localAttachment.type() == 1) {
            // Video thumbnails are built from the local file path rather than loaded from a URI.
            val thumbnail = getThumbnailFromVideo(localAttachment.fileUri().path)
            imageView.setImageBitmap(thumbnail)
            videoMarkerView.visibility = View.VISIBLE
        } else {
            imageView.setImageURI(localAttachment.fileUri())
            videoMarkerView.visibility = View.GONE
            // The crop listener is set only for non-video items. For videos the crop view is
            // hidden, so a stale listener there cannot be clicked.
            cropView.setOnClickListener {
                onCropListener.onAttachmentCropClicked(localAttachment)
            }
        }

        // The progress and done indicators are set independently from the attachment's flags, so
        // both can show at once.
        progressView.visibility = if (localAttachment.isUploading()) View.VISIBLE else View.GONE
        uploadDoneOverlay.visibility = if (localAttachment.isUploadedFileExists()) View.VISIBLE else View.GONE
    }

    private fun bindServerAttachment(serverAttachment: ServerAttachment) {
        cropView.visibility = View.GONE

        // For server videos the stored thumbnail name is loaded; for other types the file name
        // itself is loaded. Both use the same placeholder.
        if (serverAttachment.type != null && serverAttachment.type == ServerAttachmentType.VIDEO) {
            menuController.imageDownloader.downloadArtyGeekImage(serverAttachment.thumbnail, R.drawable.image_placeholder, imageView)
            videoMarkerView.visibility = View.VISIBLE
        } else {
            menuController.imageDownloader.downloadArtyGeekImage(serverAttachment.fileName, R.drawable.image_placeholder, imageView)
            videoMarkerView.visibility = View.GONE
        }

        // Server attachments are treated as already uploaded: no progress bar, and the done
        // overlay is always shown.
        progressView.visibility = View.GONE
        uploadDoneOverlay.visibility = View.VISIBLE
    }

}
