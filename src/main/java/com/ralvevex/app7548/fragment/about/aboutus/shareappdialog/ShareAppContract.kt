/*
 * Pairs the share dialog with its presenter: the presenter builds a QR code from text, colour and
 * size, and the view gets either the bitmap or an error.
 */
package com.ralvevex.app7548.fragment.about.aboutus.shareappdialog

import android.graphics.Bitmap
import com.ralvevex.app7548.base.fragment.BasePresenter

interface ShareAppContract {
    abstract class Presenter : BasePresenter() {
        abstract fun generateQRCode(brandColor: Int, sharedStr: String, size: Int)
    }

    interface View {
        fun onGenerateQRCodeSuccess(qrCode: Bitmap)
        fun onGenerateQRCodeError()
    }
}
