/*
 * Base screen for writing a new feed post or editing an existing one, with comment text, up to
 * four photo or video attachments and an optional open-graph preview. The fragment picks a
 * FeedOperationBehavior from its arguments: edit mode if a FeedModel is passed, new-post mode
 * otherwise. Picker and crop results are added to the shared `attachments` list, which the
 * recycler adapter reads directly. When a send starts, local attachments are uploaded one at a
 * time through the presenter, each success triggering the next. Once none remain, the whole list
 * is converted to ServerAttachment objects and the behavior sends its request. Subclasses supply
 * the layout, the attachment layout manager and how the toolbar title is shown.
 */
package com.ralvevex.app7548.fragment.feed.newpost

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.ImageCropActivity
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.account.usernamephonesetter.UserDataPopupHelper
import com.ralvevex.app7548.model.OpenGraph
import com.ralvevex.app7548.model.feed.EditFeedModel
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.model.feed.NewFeedModel
import com.ralvevex.app7548.model.file.AttachmentModel
import com.ralvevex.app7548.model.file.FeedAttachment
import com.ralvevex.app7548.model.file.UploadedFileModel
import com.ralvevex.app7548.model.serverattachment.ServerAttachment
import com.ralvevex.app7548.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app7548.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app7548.util.AdjustKeyboardUtil
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.hideKeyboard
import com.ralvevex.app7548.util.picker.PickerOpenerHelper
import com.ralvevex.app7548.util.picker.ResourceUriListener
import com.ralvevex.app7548.util.showKeyboard
import com.ralvevex.app7548.util.toast.ToastType
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.util.toast.showToast
import com.ralvevex.app7548.view.feed.BaseNewPostOgView

import de.hdodenhof.circleimageview.CircleImageView

import rx.Observable

import timber.log.Timber

/**
 * Acts as the presenter's view: the presenter calls back into makeRequest, the upload and request
 * result methods, and setupOgView. The attachment adapter calls back through the delete and crop
 * listener methods.
 */
abstract class BaseNewPostFragment : BaseFragment(), NewPostContract.View {

    companion object {
        val TAG = "BaseNewPostFragment"

        /**
         * Argument key for the FeedModel being edited; if it is present, the screen starts in edit
         * mode.
         */
        @JvmStatic
        protected val EDITING_FEED_EXTRA = "EDITING_FEED_EXTRA"

        /**
         * Checked only before a picker or camera is opened, so with 3 attachments a picker still
         * opens, and with 4 it is refused with a toast.
         */
        private const val ATTACHMENT_LIMIT = 4

        /**
         * Bundle key that keeps the attachment list across fragment recreation; it is written in
         * onSaveInstanceState and read in onCreateView.
         */
        private const val PARAM_ATTACHMENTS = "PARAM_ATTACHMENTS"

        /**
         * Each picker result is wrapped with the given type and appended through
         * addLocalAttachment. The listener holds this fragment instance, not a view.
         */
        private fun createUriListener(fragment: BaseNewPostFragment, attachmentType: Int): ResourceUriListener {
            return object : ResourceUriListener {
                override fun onUriReceived(uri: Uri?) {
                    Timber.v(TAG, "attachmentType $attachmentType received $uri")
                    fragment.addLocalAttachment(AttachmentModel(uri, attachmentType))
                }
            }
        }
    }

    val toolbar by view<Toolbar>(R.id.toolbar)
    val contentRoot by view<ConstraintLayout>(R.id.contentRoot)
    val userImage by view<CircleImageView>(R.id.userImage)
    private val commentView by view<EditText>(R.id.commentText)
    val sendImage by view<ImageView>(R.id.sendImage)
    val attachmentsRecycler by view<RecyclerView>(R.id.attachmentsRecycler)
    private val ogTagViewContainer by view<FrameLayout>(R.id.ogContainer)
    private val takePhoto by view<View>(R.id.takePhoto)
    private val pickPhotos by view<View>(R.id.pickPhotos)
    private val takeVideo by view<View>(R.id.takeVideo)
    private val pickVideos by view<View>(R.id.pickVideos)

    /**
     * Images are registered with type 0 and videos with type 1. The crop result reuses 0 as an
     * image. Its state goes into the same bundle as the attachments and is restored in
     * onActivityCreated.
     */
    private var pickerOpenerHelper = PickerOpenerHelper()
            .addImagePicker(createUriListener(this, 0))
            .addVideoPicker(createUriListener(this, 1))

    /**
     * Lazy because activity and view are non-null only after the view exists; it is first touched
     * in onStart.
     */
    private val adjustKeyboardUtil: AdjustKeyboardUtil by lazy {
        AdjustKeyboardUtil(activity!!, view!!)
    }

    /**
     * Assigned in initViewsFromArgs; onResume and makeRequest read it, so view creation must come
     * first.
     */
    private lateinit var operationBehavior: FeedOperationBehavior

    private lateinit var attachmentAdapter: RecyclerView.Adapter<*>

    /**
     * The same list instance is handed to PostAttachmentAdapter, so every change here must be
     * followed by notifyDataSetChanged on attachmentAdapter.
     */
    protected lateinit var attachments: ArrayList<FeedAttachment>

    /**
     * Copy of the edited feed's attachments; a deleted item is also removed here. It stays null in
     * new-post mode.
     */
    private var serverAttachments: MutableList<ServerAttachment>? = null

    /**
     * The local attachment last passed to presenter.upload; onUploadSuccess and onUploadError
     * update this object.
     */
    private var uploadingAttachment: AttachmentModel? = null

    protected lateinit var menuController: MenuController

    /**
     * Created in onViewCreated, so presenter calls made before that point would fail.
     */
    internal lateinit var presenter: NewPostContract.Presenter

    @get:LayoutRes
    internal abstract val layoutRes: Int

    /**
     * The host activity must implement MenuController, otherwise this cast throws.
     */
    override fun onAttach(activity: Context?) {
        super.onAttach(activity)
        Timber.v(TAG, "onAttach")
        menuController = activity as MenuController
    }

    /**
     * The attachment list must exist before onViewCreated, because initViewsFromArgs and
     * initRecycler use it. A fresh start or a missing key gives an empty list.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.v(TAG, "onCreateView")
        if (savedInstanceState != null) {
            attachments = savedInstanceState.getParcelableArrayList(BaseNewPostFragment.PARAM_ATTACHMENTS) ?: ArrayList()
        } else {
            attachments = ArrayList()
        }
        return inflater.inflate(layoutRes, container, false)
    }

    /**
     * Order matters: the presenter must exist before initViewsFromArgs calls setOgiExists, and
     * attachments must be filled before the adapter is built.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v(TAG, "onViewCreated")
        presenter = NewPostPresenter(this, menuController)
        initViewsFromArgs()
        initUserImage()
        initRecycler()
        setListeners()
    }

    /**
     * In edit mode the text, attachments and preview come from the FeedModel. In new-post mode the
     * comment field gets focus and the keyboard.
     */
    private fun initViewsFromArgs() {
        val feedModel = arguments?.getParcelable<FeedModel>(EDITING_FEED_EXTRA)
        if (feedModel != null) {
            operationBehavior = EditPostOperation(feedModel.id)
            commentView.setText(feedModel.description)
            serverAttachments = feedModel.attachments?.toMutableList()
            // An empty or null attachment list from the feed leaves the current list untouched.
            serverAttachments?.let { list: MutableList<ServerAttachment> ->
                if (list.isNotEmpty()) {
                    // Replaces any restored entries with the feed's server attachments, each
                    // wrapped as a FeedAttachment.
                    attachments.clear()
                    attachments.addAll(list.map { FeedAttachment.newServerAttachmentInstance(it) })
                }
            }
            val feedDescription = feedModel.description
            if (feedDescription != null && feedDescription.isNotEmpty()) {
                // Only a non-empty description updates the send icon here; later edits reach it
                // through afterTextChanged.
                initSendImageColor(feedDescription)
            }
            val feedModelOpenGraph = feedModel.openGraph
            if (feedModelOpenGraph != null) {
                setupOgView(ogView, feedModelOpenGraph)
                // Tells the presenter a preview is already shown for the edited feed.
                presenter.setOgiExists(true)
            }
        } else {
            operationBehavior = NewPostOperation()
            commentView.requestFocus()
            showKeyboard(activity!!, commentView)
        }
    }

    private fun initUserImage() {
        // With no saved account or a blank image name, the fixed placeholder is shown instead of a
        // download.
        val accountModel = menuController.getAccountManager().restoreAccount()
        val imageName = accountModel?.imageName()
        if (imageName != null && imageName.isNotEmpty()) {
            menuController.getImageDownloader().downloadArtyGeekImage(imageName, R.drawable.image_placeholder, userImage)
        } else {
            userImage.setImageResource(R.drawable.placeholder_user_image)
        }
    }

    private fun setListeners() {
        // All four options share one handler, which dispatches on the view id.
        val attachmentViews = arrayOf(
                takePhoto,
                pickPhotos,
                takeVideo,
                pickVideos)
        for (v in attachmentViews) {
            v.setOnClickListener { onAttachOptionClicked(it) }
        }
        // The fragment itself is the TextWatcher; only afterTextChanged does any work.
        commentView.addTextChangedListener(this)
        sendImage.setOnClickListener {
            // Text is trimmed first, so input of only spaces, such as "   ", becomes empty and
            // gets the info toast instead of a send.
            val commentString = commentView.text.toString().trim()
            if (commentString.isNotEmpty()) {
                UserDataPopupHelper.showEnterUserDataPopupIfNecessary(commentString,
                        menuController, fragmentManager!!, this@BaseNewPostFragment)
            } else {
                showToast(context!!, R.string.PLEASE_TYPE_A_COMMENT, ToastType.INFO)
            }
        }
    }

    private fun onAttachOptionClicked(view: View) {
        // The limit is counted over both server and local attachments.
        if (attachments.size >= BaseNewPostFragment.ATTACHMENT_LIMIT) {
            val errorMessage = getString(R.string.YOU_HAVE_REACHED_MAXIMUM_ATTACHMENTS, BaseNewPostFragment.ATTACHMENT_LIMIT)
            showToast(context!!, errorMessage, ToastType.INFO)
            return
        }
        when (view.id) {
            R.id.pickPhotos -> pickerOpenerHelper.openGalleryPhotoPicker(this)
            R.id.pickVideos -> pickerOpenerHelper.openGalleryVideoPicker(this)
            R.id.takePhoto -> pickerOpenerHelper.openPhotoCamera(this)
            R.id.takeVideo -> pickerOpenerHelper.openVideoCamera(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with disable in onStop, so the keyboard adjustment is active only while the
        // fragment is started.
        adjustKeyboardUtil.enable()
    }

    override fun onStop() {
        super.onStop()
        adjustKeyboardUtil.disable()
    }

    private fun initRecycler() {
        attachmentsRecycler.setHasFixedSize(true)
        attachmentsRecycler.layoutManager = createLayoutManager()
        attachmentsRecycler.addItemDecoration(HorizontalSpaceItemDecoration(attachmentsRecycler.context))
        attachmentAdapter = PostAttachmentAdapter(attachments, menuController, this, this)
        attachmentsRecycler.adapter = attachmentAdapter
    }

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    /**
     * No limit check here; the count is limited only when a picker is opened.
     */
    internal fun addLocalAttachment(attachment: AttachmentModel) {
        attachments.add(FeedAttachment.newLocalAttachmentInstance(attachment))
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the current list, including upload results already stored in local attachments.
        outState.putParcelableArrayList(BaseNewPostFragment.PARAM_ATTACHMENTS, attachments)
        pickerOpenerHelper.saveState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            pickerOpenerHelper.restoreState(savedInstanceState)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.v(TAG, "onResume")
        // Reads the title each time the fragment resumes: NEW_POST or EDIT_POST, depending on the
        // behavior.
        val titleId = operationBehavior.screenTitleId()
        val serviceTitle = getString(titleId)!!
        setToolbarTitle(serviceTitle)
    }

    internal abstract fun setToolbarTitle(title: String)

    override fun onPause() {
        super.onPause()
        Timber.v(TAG, "onPause")
        // Hides the keyboard whenever the fragment leaves the foreground.
        hideKeyboard(activity)
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.v(TAG, "onRequestPermissionsResult")
        // Permission results go to the picker helper, which opened the requests.
        pickerOpenerHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.v(TAG, "onActivityResult")
        // Only a successful crop is handled here. A cancelled crop and every picker result go to
        // the picker helper.
        if (requestCode == ImageCropActivity.REQUEST_IMAGE_CROP && resultCode == Activity.RESULT_OK) {
            getImageCropResult(data!!)
        } else {
            pickerOpenerHelper.onActivityResult(this, requestCode, resultCode, data)
        }
    }

    /**
     * Finds the first attachment whose local file URI equals the original image and removes it
     * through onAttachmentDeleteClicked, which also cancels it if it is uploading. The cropped
     * image is then appended as type 0. Without a scheduler the Rx chain runs synchronously, so
     * the removal happens before the add. The cropped image lands at the end of the list, not at
     * the original's position. If nothing matches, the crop is only appended.
     */
    private fun getImageCropResult(data: Intent) {
        val croppedImage = Uri.parse(data.getStringExtra("EXTRA_CROPPED_IMAGE"))
        val originalImage = Uri.parse(data.getStringExtra("EXTRA_ORIGINAL_IMAGE"))
        // Replace the attachment of the original image with the cropped one
        Observable.just(attachments)
                .flatMap { Observable.from(it) }
                .takeFirst { it.localAttachment()?.fileUri() == originalImage }
                .subscribe { onAttachmentDeleteClicked(it) }
        addAttachment(croppedImage, 0)
    }

    private fun addAttachment(resourceUri: Uri, attachmentType: Int) {
        addLocalAttachment(AttachmentModel(resourceUri, attachmentType))
    }

    /**
     * Stores the text, locks the editor, then either starts the upload chain or sends at once when
     * there are no attachments.
     */
    override fun makeRequest(feedMessage: String) {
        operationBehavior.setText(feedMessage)
        disableCommentEdit()
        if (attachments.isNotEmpty()) {
            uploadAttachments()
        } else {
            operationBehavior.makeRequest(presenter)
        }
    }

    /**
     * Runs once per upload step. Example: one server attachment and two local ones, A and B. The
     * first call uploads A; its success stores the file and calls this again, which uploads B. The
     * next call finds nothing left, converts all three in list order and sends the request.
     */
    private fun uploadAttachments() {
        uploadingAttachment = nextAttachmentToUpload()
        val attachmentModel = uploadingAttachment
        if (attachmentModel != null) {
            // Skips the refresh when the item is already marked as uploading.
            if (!attachmentModel.isUploading()) {
                attachmentModel.setIsUploading(true)
                attachmentAdapter.notifyDataSetChanged()
            }
            presenter.upload(attachmentModel)
        } else {
            operationBehavior.setAttachments(prepareAttachmentsForServer())
            operationBehavior.makeRequest(presenter)
        }
    }

    /**
     * Keeps the list order, so the server receives attachments in the order they are shown.
     */
    private fun prepareAttachmentsForServer(): ArrayList<ServerAttachment> {
        return ArrayList(attachments.map { createAttachmentForServer(it) })
    }

    private fun createAttachmentForServer(attachment: FeedAttachment): ServerAttachment {
        val localAttachment = attachment.localAttachment()
        return if (localAttachment != null) {
            fromLocalAttachment(localAttachment)
        } else {
            attachment.serverAttachment()
        }
    }

    /**
     * If the local attachment has no uploaded file, the result is a blank ServerAttachment with
     * default fields.
     */
    private fun fromLocalAttachment(localAttachment: AttachmentModel): ServerAttachment {
        val attachment = ServerAttachment()
        val uploadedFile = localAttachment.uploadedFile()
        if (uploadedFile != null) {
            attachment.fileName = uploadedFile.fileName()
            attachment.thumbnail = uploadedFile.thumbnail()
            attachment.displayName = uploadedFile.displayName()
            attachment.type = localAttachment.type()
        }
        return attachment
    }

    private fun nextAttachmentToUpload(): AttachmentModel? {
        // Server attachments have no local part and are skipped. The first local item without an
        // uploaded file is picked; null means everything is uploaded.
        return attachments.mapNotNull { it.localAttachment() }.firstOrNull { !it.isUploadedFileExists() }
    }

    private fun enableCommentEdit() {
        sendImage.isEnabled = true
        commentView.isClickable = true
        commentView.isFocusable = true
        commentView.isFocusableInTouchMode = true
        // Restores normal text color, undoing disableCommentEdit.
        commentView.setTextColor(ContextCompat.getColor(activity!!, android.R.color.black))
    }

    private fun disableCommentEdit() {
        // Locks the text and the send button while a request or upload is in flight.
        sendImage.isEnabled = false
        commentView.isClickable = false
        commentView.isFocusable = false
        commentView.isFocusableInTouchMode = false
        commentView.setTextColor(ContextCompat.getColor(activity!!, R.color.edit_text_color_disabled))
    }

    override fun onFeedPostSuccess() {
        Timber.v(TAG, "onFeedPostSuccess")
        showToast(context!!, R.string.FEED_WAS_POSTED, ToastType.SUCCESS)
        // Leaves the screen, then asks the navigation controller to try showing the rate dialog;
        // only a new post does this, not an edit.
        fragmentManager?.popBackStack()
        menuController.getNavigationController().attemptShowRateDialog()
    }

    override fun onFeedEditSuccess() {
        Timber.v(TAG, "onFeedEditSuccess")
        showToast(context!!, R.string.FEED_WAS_EDITED, ToastType.SUCCESS)
        fragmentManager?.popBackStack()
    }

    override fun onFeedRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onFeedRequestError")
        showErrorToast(context!!, errorId, errorMsg)
        // Re-enables editing. Uploaded files stay recorded in their attachments, so a later send
        // uploads only the ones still missing.
        enableCommentEdit()
    }

    override fun onUploadSuccess(uploadedFile: UploadedFileModel) {
        Timber.v(TAG, "onUploadSuccess")
        uploadingAttachment?.setUploadedFile(uploadedFile)
        uploadingAttachment?.setIsUploading(false)
        attachmentAdapter.notifyDataSetChanged()
        // Continues the chain with the next unuploaded attachment, or sends the request if none
        // remain.
        uploadAttachments()
    }

    /**
     * Stops the chain: uploadAttachments is not called again, so the user must press send to
     * retry.
     */
    override fun onUploadError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onUploadError")
        showErrorToast(context!!, errorId, errorMsg)
        enableCommentEdit()
        uploadingAttachment?.setIsUploading(false)
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun onAttachmentDeleteClicked(attachment: FeedAttachment) {
        val localAttachment = attachment.localAttachment()
        // Deleting the item currently uploading cancels that upload and unlocks the editor.
        if (localAttachment != null && localAttachment.isUploading()) {
            enableCommentEdit()
            presenter.cancelUpload()
        }
        // For a local attachment, serverAttachment() is what gets removed here, which may match
        // nothing.
        serverAttachments?.remove(attachment.serverAttachment())
        attachments.remove(attachment)
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph) {
        // The preview data is stored in the request model as well as shown. Dismissing it clears
        // the data, removes the view and tells the presenter no preview exists.
        operationBehavior.setOpenGraphData(ogModel)
        ogTagViewContainer.addView(ogView)
        ogView.bindModel(ogModel)
        ogView.setOnDismissListener {
            operationBehavior.setOpenGraphData(null)
            ogTagViewContainer.removeView(ogView)
            presenter.setOgiExists(false)
        }
    }

    override fun onAttachmentCropClicked(attachment: AttachmentModel) {
        ImageCropActivity.show(this, attachment.fileUri())
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * Every edit passes the full current text both to the send icon hook and to the presenter's
     * open-graph lookup.
     */
    override fun afterTextChanged(editable: Editable) {
        initSendImageColor(editable.toString())
        presenter.executeOgiRequest(editable.toString())
    }

    /**
     * Hook for subclasses; the base version does nothing.
     */
    protected open fun initSendImageColor(desc: String) {

    }

    /**
     * New-post mode: fills a NewFeedModel and sends it with presenter.postFeed.
     */
    private class NewPostOperation : FeedOperationBehavior {

        private val newFeedModel: NewFeedModel = NewFeedModel()

        override fun setText(text: String) {
            newFeedModel.description = text
        }

        override fun setAttachments(attachments: List<ServerAttachment>) {
            newFeedModel.attachments = attachments
        }

        override fun makeRequest(presenter: NewPostContract.Presenter) {
            presenter.postFeed(newFeedModel)
        }

        override fun setOpenGraphData(openGraph: OpenGraph?) {
            newFeedModel.openGraph = openGraph
        }

        @StringRes
        override fun screenTitleId(): Int {
            return R.string.NEW_POST
        }

    }

    /**
     * Edit mode: fills an EditFeedModel, keyed by the edited feed's id, and sends it with
     * presenter.editFeed.
     */
    private class EditPostOperation(feedId: Int) : FeedOperationBehavior {

        private val editFeedModel: EditFeedModel = EditFeedModel()

        init {
            editFeedModel.id = feedId
        }

        override fun setText(text: String) {
            editFeedModel.description = text
        }

        override fun setAttachments(attachments: List<ServerAttachment>) {
            editFeedModel.attachments = attachments
        }

        override fun makeRequest(presenter: NewPostContract.Presenter) {
            presenter.editFeed(editFeedModel)
        }

        override fun setOpenGraphData(openGraph: OpenGraph?) {
            editFeedModel.openGraph = openGraph
        }

        @StringRes
        override fun screenTitleId(): Int {
            return R.string.EDIT_POST
        }

    }

    /**
     * Strategy for the two modes. Text, attachments and preview data are collected into the model
     * first; makeRequest then sends that model.
     */
    interface FeedOperationBehavior {
        fun setText(text: String)

        fun setAttachments(attachments: List<ServerAttachment>)

        fun makeRequest(presenter: NewPostContract.Presenter)

        fun setOpenGraphData(openGraph: OpenGraph?)

        @StringRes
        fun screenTitleId(): Int
    }

}
