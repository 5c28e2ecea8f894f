/*
 * Small helpers: a null-or-empty string check, resolving a content URI to a file path through the
 * content resolver, and forcing a grey hint color on text input layouts through reflection.
 */
@file:JvmName("Utils")

package com.ralvevex.app7548.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.support.design.widget.TextInputLayout
import java.lang.reflect.Field

fun isEmptyOrNullString(str: String?): Boolean {
    return str == null || str.isEmpty()
}

fun getRealImagePathFromURI(context: Context, contentURI: Uri): String {
    val result: String?
    val cursor = context.contentResolver.query(contentURI, null, null, null, null)
    // Without a cursor, the URI's own path is used. Otherwise the DATA column of the first row is
    // read, and the cursor is closed even if reading throws.
    if (cursor == null) {
        result = contentURI.path
    } else {
        try {
            cursor.moveToFirst()
            val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            result = cursor.getString(idx)
        } finally {
            cursor.close()
        }
    }
    return result!!
}

fun setInputTextLayoutGrey(vararg emailLayout: TextInputLayout) {
    val color = Color.parseColor("#7f7f7f")
    // Overrides the private hint color fields of TextInputLayout
    emailLayout
            .forEach {
                val defaultTextColorField: Field = TextInputLayout::class.java.getDeclaredField("defaultHintTextColor")
                defaultTextColorField.isAccessible = true
                // A single entry whose state spec is 0 matches every state, so the hint stays grey
                // whether or not the field is focused.
                defaultTextColorField.set(it, ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(color)))
                val focusedTextColorField: Field = TextInputLayout::class.java.getDeclaredField("focusedTextColor")
                focusedTextColorField.isAccessible = true
                focusedTextColorField.set(it, ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(color)))
            }
}
