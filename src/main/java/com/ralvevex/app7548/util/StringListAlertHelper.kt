/*
 * Shows a dialog listing the strings one per row; a tap maps its index back through the adapter
 * and passes that string to listener.
 */
package com.ralvevex.app7548.util

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.widget.ArrayAdapter

fun showAlertDialog(context: Context, stringList: List<String>, listener: (String) -> Unit ) {
    val adapter: ArrayAdapter<String> = ArrayAdapter(context, android.R.layout.simple_list_item_1, stringList)
    AlertDialog.Builder(context)
        .setAdapter(adapter) { di: DialogInterface, i: Int -> listener(adapter.getItem(i)) }
        .show()
}
