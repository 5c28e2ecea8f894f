/*
 * Shows a dialog that shares a text either as a plain link or as a QR code image built from it.
 * onCreateDialog finds the views, then asks the presenter for a QR code as wide as the screen. The
 * answer comes back synchronously through onGenerateQRCodeSuccess or onGenerateQRCodeError, which
 * is why the views must be found first. The link button posts a ShareLinkEvent. The QR button asks
 * for write-storage permission, and once it is granted the bitmap is saved to MediaStore and a
 * ShareQRCodeEvent is posted.
 */
package com.ralvevex.app7548.fragment.about.aboutus.shareappdialog

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.base.BaseContract
import com.ralvevex.app7548.model.eventbus.ShareLinkEvent
import com.ralvevex.app7548.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app7548.util.extension.android.displayWidth
import com.ralvevex.app7548.util.permission.OnPermissionGrantedListener
import com.ralvevex.app7548.util.permission.PermissionHelper
import com.ralvevex.app7548.view.AnimatedDialogFragment
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class ShareAppDialogFragment : AnimatedDialogFragment(), ShareAppContract.View {

    companion object {
        fun newInstance(sharedTxt: String): ShareAppDialogFragment {
            val appDialogFragment = ShareAppDialogFragment()
            val args = Bundle()
            args.putString(SHARE_STRING_EXTRA, sharedTxt)
            appDialogFragment.arguments = args
            return appDialogFragment
        }

        val TAG = "ShareAppDialogFragment"
        const val SHARE_STRING_EXTRA = "SHARE_STRING_EXTRA"
        const val QR_FILE_NAME = "qr"
    }

    private lateinit var sharedQrImage: ImageView
    private lateinit var shareLinkButton: Button
    private lateinit var shareQrButton: Button
    private lateinit var sharedText: String
    /**
     * Set only on a successful generation. It stays uninitialized when the text is empty or
     * generation fails, which the permission callback checks.
     */
    private lateinit var sharedQrCode: Bitmap

    private lateinit var baseContract: BaseContract

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement BaseContract or this cast throws ClassCastException.
        // onAttach runs before onCreateDialog, so the brand colour is ready there.
        baseContract = context as BaseContract
    }

    private val presenter: ShareAppPresenter = ShareAppPresenter(this)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater = activity?.layoutInflater
        val root = layoutInflater?.inflate(R.layout.dialog_fragment_share_app, null)!!

        sharedQrImage = root.findViewById(R.id.shared_qr_iv)
        shareLinkButton = root.findViewById(R.id.share_only_text_btn)
        shareQrButton = root.findViewById(R.id.share_qr_code_btn)

        sharedText = arguments?.getString(SHARE_STRING_EXTRA) ?: ""

        // With empty text, generation is skipped, leaving no image and no bitmap to share.
        if (sharedText.isNotEmpty()) {
            val brandColor = baseContract.getBrandColor()
            presenter.generateQRCode(brandColor, sharedText, displayWidth(activity!!))
        }

        shareLinkButton.setOnClickListener {
            this.dismiss()
            EventBus.getDefault().post(ShareLinkEvent())
        }

        shareQrButton.setOnClickListener {
            permissionHelper.attemptRequestPermissions(this)
        }

        val builder = AlertDialog.Builder(context)
        builder.setView(root)
        val dialog = builder.create()
        // Called after create and before the dialog is shown, while a window feature can still be
        // requested.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Property initializers run in declaration order during construction, so this helper exists
     * before any lifecycle or click callback uses it.
     */
    private val permissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE, object : OnPermissionGrantedListener {
        override fun onPermissionGranted() {
            if (!this@ShareAppDialogFragment::sharedQrCode.isInitialized) return
            // insertImage stores the bitmap under the title QR_FILE_NAME and returns its content
            // URL string, or null if saving fails. The event carries that string.
            val shareableImagePath = MediaStore.Images.Media.insertImage(context?.contentResolver, sharedQrCode, QR_FILE_NAME, null)
            EventBus.getDefault().post(ShareQRCodeEvent(shareableImagePath))
            dismiss()
        }
    }, null)

    override fun getPresenter() = presenter

    override fun onGenerateQRCodeSuccess(qrCode: Bitmap) {
        Timber.d("onGenerateQRCodeSuccess $qrCode")
        sharedQrCode = qrCode
        sharedQrImage.setImageBitmap(qrCode)
    }

    override fun onGenerateQRCodeError() {
        // With no bitmap, the QR button is disabled and only the link option remains.
        shareQrButton.isEnabled = false
    }
}
