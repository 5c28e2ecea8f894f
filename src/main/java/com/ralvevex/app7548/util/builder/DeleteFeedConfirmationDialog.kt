/*
 * Shows a delete-feed confirmation: Cancel only dismisses the dialog, while Delete dismisses it
 * and then runs onDeleteClicked.
 */
package com.ralvevex.app7548.util.builder

import android.content.Context
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController

fun showDeleteFeedConfirmationDialog(context: Context, menuController: MenuController,
                                     onDeleteClicked: () -> Unit) {
    ConfirmationDialogBuilder(context, menuController)
            .setTitle(R.string.CONFIRMATION)
            .setDescription(R.string.WOULD_LIKE_TO_DELETE_FEED)
            .setNegativeButton(R.string.CANCEL) { dialog -> dialog.dismiss() }
            .setPositiveButton(R.string.DELETE) { dialog ->
                dialog.dismiss()
                // The callback runs after dismiss(), so the dialog is already closing when the
                // deletion starts.
                onDeleteClicked()
            }.show()
}
