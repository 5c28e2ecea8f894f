/*
 * Turns the shared text into a QR bitmap of the given size and colour through createQRCode, on the
 * caller's thread. A non-null result is reported as success and null as an error.
 */
package com.ralvevex.app7548.fragment.about.aboutus.shareappdialog

import com.ralvevex.app7548.util.createQRCode

class ShareAppPresenter(val view: ShareAppContract.View) : ShareAppContract.Presenter() {

    override fun generateQRCode(brandColor: Int, sharedStr: String, size: Int) {
        val sharedQrCode = createQRCode(brandColor, sharedStr, size)

        if (sharedQrCode != null) {
            view.onGenerateQRCodeSuccess(sharedQrCode)
        } else {
            view.onGenerateQRCodeError()
        }
    }
}
