/*
 * Wires the input bar's clicks to the listener and the pickers. Panel items close the panel and
 * start a picker, or MapActivity, from the hosting fragment. Results return only through
 * onActivityResult and onRequestPermissionsResult, which that fragment must forward. A voice
 * record runs between two taps on the record button and is sent as a file Uri. Until setFragment
 * is called, no picker or recording can start.
 */
package com.ralvevex.app7548.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.maps.MapActivity
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.Location
import com.ralvevex.app7548.util.AudioRecorderHelper
import com.ralvevex.app7548.util.extension.android.isVisible
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.getAudioTimeFileName
import com.ralvevex.app7548.util.permission.OnPermissionGrantedListener
import com.ralvevex.app7548.util.permission.PermissionHelper
import com.ralvevex.app7548.util.picker.PickerOpenerHelper
import com.ralvevex.app7548.util.picker.ResourceUriListener

import java.io.File

/**
 * The chat room's input bar: the message field with an attach and a send button, and below it an
 * attachments panel (photo, video, voice record, file, location). Picked files come back through
 * onUriReceived with their attachment type (0 image, 1 video, 2 audio, 4 file); a location picked
 * on MapActivity comes back through onLocationReceived. The fragment that hosts the picker hands on
 * its activity and permission results.
 */
class ChatBottomPicker @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up on first read under this view, so they work only after init has inflated the
     * layout.
     */
    private val attachButton: TextView by view(R.id.attach_button)
    private val messageEdit: EditText by view(R.id.message_et)
    private val sendButton: Button by view(R.id.send_button)
    private val attachmentsPanel: View by view(R.id.attachments_panel)
    private val recordAudioButton: TextView by view(R.id.record_audio)

    /**
     * Null until setFragment; while null, panel clicks only close the panel and the record button
     * does nothing.
     */
    private var fragment: Fragment? = null
    private var onPickerItemsClickListener: OnPickerItemsClickListener? = null

    /**
     * Each picker passes its Uri on with its own attachment type. uriListener reads
     * onPickerItemsClickListener when the result arrives, so a listener set later still gets it.
     */
    private val pickerOpenerHelper = PickerOpenerHelper()
            .addImagePicker(uriListener(ATTACHMENT_IMAGE))
            .addVideoPicker(uriListener(ATTACHMENT_VIDEO))
            .addFilePicker(uriListener(ATTACHMENT_FILE))

    /**
     * Non-null while a recording runs; the record button uses this to choose between starting and
     * stopping.
     */
    private var audioRecorder: AudioRecorderHelper? = null
    /**
     * Path of the latest recording, opened again when it is stopped.
     */
    private var audioFilePath: String? = null
    /**
     * The pending audio permission request; cleared once it is granted or once a result reaches
     * it.
     */
    private var audioPermissionHelper: PermissionHelper? = null

    init {
        orientation = VERTICAL
        // With this view as root, the layout's children are added here, where the view delegates
        // find them.
        inflate(context, R.layout.view_chat_bottom_picker, this)

        attachButton.setOnClickListener {
            // The listener gets the panel's current state; this view does not toggle the panel
            // itself.
            onPickerItemsClickListener?.onAddAttachmentsClicked(attachmentsPanel.isVisible())
        }
        sendButton.setOnClickListener {
            // Trimmed but not cleared, and an empty string is still passed on.
            onPickerItemsClickListener?.onSendMessageClicked(messageEdit.text.toString().trim())
        }
        onPanelItemClick(R.id.takePhoto) { pickerOpenerHelper.openPhotoCamera(it) }
        onPanelItemClick(R.id.pickPhotos) { pickerOpenerHelper.openGalleryPhotoPicker(it) }
        onPanelItemClick(R.id.takeVideo) { pickerOpenerHelper.openVideoCamera(it) }
        onPanelItemClick(R.id.pickVideos) { pickerOpenerHelper.openGalleryVideoPicker(it) }
        onPanelItemClick(R.id.pick_file) { pickerOpenerHelper.openFilePicker(it) }
        onPanelItemClick(R.id.pick_location) {
            it.startActivityForResult(Intent(it.context, MapActivity::class.java)
                    .putExtra(MapActivity.MODE_PREF, MapActivity.PICK_LOCATION_MODE), REQUEST_LOCATION)
        }
        // The record button toggles: the first tap starts recording, the second sends the record.
        recordAudioButton.setOnClickListener {
            if (audioRecorder == null) requestRecordAudio() else stopRecordingAndSend()
        }
    }

    fun setOnPickerItemsClickListener(listener: OnPickerItemsClickListener) {
        onPickerItemsClickListener = listener
    }

    /**
     * The pickers are started from this fragment, so their results arrive in its onActivityResult.
     */
    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    /**
     * Takes the icons and the field background of the current main template.
     */
    fun setMenuController(menuController: MenuController) {
        val mainTemplate = menuController.mainTemplate
        attachButton.setCompoundDrawablesRelativeWithIntrinsicBounds(mainTemplate.getChatRoomAttachmentIcon(), 0, 0, 0)
        recordAudioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, mainTemplate.getChatRoomMicroIcon(), 0, 0)
        val editTextBackground = mainTemplate.getChatRoomMessageEditTextBackground()
        // A zero resource id keeps the layout's own field background.
        if (editTextBackground != 0) {
            messageEdit.setBackgroundResource(editTextBackground)
        }
        sendButton.setTextColor(menuController.brandColor)
    }

    fun openPicker() {
        attachmentsPanel.setVisible(true)
    }

    fun closePicker() {
        attachmentsPanel.setVisible(false)
    }

    fun setSendButtonEnable(isEnabled: Boolean) {
        sendButton.isEnabled = isEnabled
    }

    fun saveState(outState: Bundle) {
        pickerOpenerHelper.saveState(outState)
    }

    fun restoreState(savedInstanceState: Bundle) {
        pickerOpenerHelper.restoreState(savedInstanceState)
    }

    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_LOCATION) {
            // A cancelled map pick gives no callback, nor does a result MapActivity returns no
            // location for.
            val location = if (resultCode == Activity.RESULT_OK) MapActivity.getLocation(data) else null
            location?.let { onPickerItemsClickListener?.onLocationReceived(it) }
        } else {
            pickerOpenerHelper.onActivityResult(fragment, requestCode, resultCode, data)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // Every result goes to both the pickers and a pending audio request; PermissionHelper
        // ignores codes other than its own.
        pickerOpenerHelper.onRequestPermissionsResult(requestCode, grantResults)
        audioPermissionHelper?.let {
            // Cleared before the call, so the helper handles one result at most.
            audioPermissionHelper = null
            it.onRequestPermissionsResult(requestCode, grantResults)
        }
    }

    private fun onPanelItemClick(id: Int, open: (Fragment) -> Unit) {
        findViewById<View>(id).setOnClickListener {
            closePicker()
            // Without a fragment the panel still closes, but nothing opens.
            fragment?.let(open)
        }
    }

    private fun uriListener(attachmentType: Int) = ResourceUriListener {
        onPickerItemsClickListener?.onUriReceived(it, attachmentType)
    }

    private fun requestRecordAudio() {
        // Permission results come back through the fragment, so without one nothing starts.
        val fragment = fragment ?: return
        val helper = PermissionHelper(arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                OnPermissionGrantedListener { startAudioRecording() },
                PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_RECORD_AUDIO))
        audioPermissionHelper = helper
        // When both permissions are already granted, recording starts inside this call; otherwise
        // it starts when the fragment forwards a granted result.
        helper.attemptRequestPermissions(fragment)
    }

    private fun startAudioRecording() {
        // Also cleared here, because the granted listener can run straight from
        // attemptRequestPermissions without any result arriving.
        audioPermissionHelper = null
        val filePath = getAudioTimeFileName()
        // Creates the folder of the timed file name in case it is missing.
        File(filePath).parentFile?.mkdirs()
        audioFilePath = filePath
        audioRecorder = AudioRecorderHelper()
                .setOutputFilePath(filePath)
                .setMaxDuration(MAX_AUDIO_DURATION_MS)
                .apply { startRecording() }
        recordAudioButton.setText(R.string.STOP_RECORDING)
    }

    /**
     * A record that could not be written (the recorder deletes it) is not sent.
     */
    private fun stopRecordingAndSend() {
        audioRecorder?.stopRecording()
        audioRecorder = null
        recordAudioButton.setText(R.string.RECORD_AUDIO)
        closePicker()
        // audioFilePath is set before audioRecorder, so it is present whenever this branch runs.
        val file = File(audioFilePath)
        // Checking the length as well keeps a zero-byte file from being sent.
        if (file.exists() && file.length() > 0) {
            onPickerItemsClickListener?.onUriReceived(Uri.fromFile(file), ATTACHMENT_AUDIO)
        }
    }

    override fun onDetachedFromWindow() {
        // A recording still running when the view leaves the window is stopped but not sent, and
        // the label is reset, so a reattached view starts fresh.
        audioRecorder?.let {
            audioRecorder = null
            it.stopRecording()
            recordAudioButton.setText(R.string.RECORD_AUDIO)
        }
        super.onDetachedFromWindow()
    }

    interface OnPickerItemsClickListener {

        /**
         * isPickerOpened tells whether the attachments panel is shown now.
         */
        fun onAddAttachmentsClicked(isPickerOpened: Boolean)

        fun onSendMessageClicked(message: String)

        fun onUriReceived(resourceUri: Uri?, attachmentType: Int)

        fun onLocationReceived(receivedLocation: Location)
    }

    companion object {
        private const val ATTACHMENT_IMAGE = 0
        private const val ATTACHMENT_VIDEO = 1
        private const val ATTACHMENT_AUDIO = 2
        private const val ATTACHMENT_FILE = 4

        /**
         * Distinct from PickerOpenerHelper's request codes (0 to 3).
         */
        private const val REQUEST_LOCATION = 4
        /**
         * 5 × 60 × 1000 = 300000 ms, five minutes, given to the recorder as its maximum duration.
         */
        private const val MAX_AUDIO_DURATION_MS = 5 * 60 * 1000
    }
}
