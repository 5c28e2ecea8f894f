/*
 * Builds a confirmation dialog on a custom layout. The constructor inflates the view and styles
 * both buttons through the controller's main template. The chained setters fill in and reveal the
 * title, description and buttons, and show() creates and displays the dialog. Setters must be
 * called before show(), since the dialog is created from the builder there, and button callbacks
 * receive that dialog and must dismiss it themselves.
 */
package com.ralvevex.app7548.util.builder

import android.app.Dialog
import android.content.Context
import android.support.annotation.StringRes
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.util.extension.android.setVisible
import timber.log.Timber

class ConfirmationDialogBuilder(private val context: Context, private val menuController: MenuController) {

    /**
     * Assigned only in show(). The click listeners read it when a button is pressed, which can
     * only happen once the dialog is showing.
     */
    private lateinit var dialog: Dialog

    private val builder: AlertDialog.Builder = AlertDialog.Builder(context)

    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var confirmButton: Button
    private lateinit var declineButton: Button

    init {
        initView()
    }

    private fun initView() {
        val contentView = View.inflate(context, R.layout.dialog_confirmation, null)

        titleView = contentView.findViewById(R.id.title)
        descriptionView = contentView.findViewById(R.id.description)
        confirmButton = contentView.findViewById(R.id.confirm_button)
        declineButton = contentView.findViewById(R.id.decline_button)

        val mainTemplate = menuController.mainTemplate
        mainTemplate.initButton(confirmButton, menuController)
        mainTemplate.initStrokeButton(declineButton, menuController)

        builder.setView(contentView)
    }

    /**
     * Each element becomes visible only when its setter runs, so any part left unset keeps
     * whatever visibility the layout gives it.
     */
    fun setTitle(@StringRes titleId: Int): ConfirmationDialogBuilder {
        titleView.setVisible(true)
        titleView.setText(titleId)
        return this
    }

    fun setDescription(@StringRes descriptionId: Int): ConfirmationDialogBuilder {
        descriptionView.setVisible(true)
        descriptionView.setText(descriptionId)
        return this
    }

    fun setNegativeButton(@StringRes textId: Int, onClickListener: ((dialog: Dialog) -> Unit)?): ConfirmationDialogBuilder {
        declineButton.setVisible(true)
        declineButton.setText(textId)
        declineButton.setOnClickListener {
            Timber.d("onDeclineButtonClick")
            onClickListener?.invoke(dialog)
        }
        return this
    }

    fun setPositiveButton(@StringRes textId: Int, onClickListener: ((dialog: Dialog) -> Unit)?): ConfirmationDialogBuilder {
        confirmButton.setVisible(true)
        confirmButton.setText(textId)
        confirmButton.setOnClickListener {
            Timber.d("onConfirmButtonClick")
            onClickListener?.invoke(dialog)
        }
        return this
    }

    fun show() {
        dialog = builder.create()
        with(dialog) {
            // The no-title feature is requested before show(), because window features must be set
            // before the dialog installs its content.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            show()
        }
    }
}
