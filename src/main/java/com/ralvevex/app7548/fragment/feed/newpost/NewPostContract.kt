/*
 * Defines the two sides of the new-post screen. The View receives upload, post, edit and
 * link-preview results, and the Presenter takes posting, editing, upload and preview requests from
 * it. The View must also act as a text watcher and as the attachment list's delete and crop
 * listener, so one screen object handles typing, attachments and results.
 */
package com.ralvevex.app7548.fragment.feed.newpost

import android.text.TextWatcher
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.account.usernamephonesetter.MakeRequestCallback
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.OpenGraph
import com.ralvevex.app7548.model.feed.EditFeedModel
import com.ralvevex.app7548.model.feed.NewFeedModel
import com.ralvevex.app7548.model.file.AttachmentModel
import com.ralvevex.app7548.model.file.UploadedFileModel
import com.ralvevex.app7548.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app7548.view.feed.BaseNewPostOgView

interface NewPostContract {

    interface View: OnDrawerOptionEnabled,
            PostAttachmentAdapter.OnAttachmentDeleteClickedListener,
            MakeRequestCallback,
            TextWatcher,
            PostAttachmentAdapter.OnAttachmentCropClickedListener {

        /**
         * Supplies the preview view that the presenter passes back into setupOgView.
         */
        val ogView: BaseNewPostOgView

        fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph)

        fun onUploadSuccess(uploadedFile: UploadedFileModel)
        /**
         * Both error arguments are nullable, so either one may be missing.
         */
        fun onUploadError(errorId: Int?, errorMsg: String?)

        fun onFeedPostSuccess()
        fun onFeedEditSuccess()
        fun onFeedRequestError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter: BasePresenter() {
        abstract fun postFeed(feed: NewFeedModel)
        abstract fun editFeed(feed: EditFeedModel)
        abstract fun upload(attachment: AttachmentModel)
        abstract fun cancelUpload()

        abstract fun executeOgiRequest(text: String)
        abstract fun setOgiExists(exists: Boolean)
    }
}
