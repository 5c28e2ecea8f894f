/*
 * Draws a QR code for a string as a bitmap, painting set modules in the brand colour and every
 * other pixel white. The highest error-correction level is requested; any encoding failure is
 * logged and yields null.
 */
package com.ralvevex.app7548.util

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import java.nio.charset.Charset

fun createQRCode(brandColor: Int, qrCodeData: String, size: Int): Bitmap? {
    val hintMap = mapOf(
            Pair(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
    )

    try {
        val bitMatrix = MultiFormatWriter().encode(String(qrCodeData.toByteArray(charset("UTF-8")), charset("UTF-8")),
                BarcodeFormat.QR_CODE, size, size, hintMap)
        // The dimensions are read from the encoded matrix instead of taken from size.
        val width = bitMatrix.width
        val height = bitMatrix.height
        val pixels = IntArray(width * height)

        for (y in 0 until height) {
            // Pixels are stored row by row, so for a 200-pixel-wide code the point (5, 2) lands at
            // index 405.
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (bitMatrix.get(x, y)) brandColor else Color.WHITE
            }
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    } catch (e: Exception) {
        Log.e("QrGenerate", e.message)
        return null
    }
}
