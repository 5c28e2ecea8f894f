/*
 * Builds the popup in stages. The constructor inflates the dialog_event layout once and gives it
 * to an AlertDialog.Builder. The setters then fill each view and show or hide it. show posts a
 * runnable on a main-thread handler, and that runnable creates and shows the dialog only after the
 * delay. The dialog field is set only at that moment, and the action button's listener passes that
 * field on.
 */
package com.ralvevex.app7548.util.builder

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.util.extension.android.setVisible
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Builds a popup dialog with an optional image, title, description and action button. show()
 * waits for the delay before the dialog appears; cancelShow() drops a dialog still waiting.
 */
class EventDialogBuilder(private val activity: Activity, private val menuController: MenuController) {

    /**
     * Set only in showNow; as with any lateinit, reading it before then throws.
     */
    private lateinit var dialog: Dialog

    private val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One runnable instance is kept so that cancelShow can remove exactly what show posted.
     */
    private val showRunnable = Runnable { showNow() }
    /**
     * Stays zero unless setDelay is called, so show then posts with no wait; e.g. setDelay(3)
     * gives 3000.
     */
    private var delayMs = 0L

    private lateinit var imageView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var actionButton: Button

    init {
        initView()
    }

    private fun initView() {
        val contentView = View.inflate(activity, R.layout.dialog_event, null)

        imageView = contentView.findViewById(R.id.image)
        titleView = contentView.findViewById(R.id.title)
        descriptionView = contentView.findViewById(R.id.description)
        actionButton = contentView.findViewById(R.id.action_button)

        menuController.mainTemplate.initButton(actionButton, menuController)
        builder.setView(contentView)
    }

    /**
     * Each part stays hidden when its value is null.
     */
    fun setTitle(title: String?): EventDialogBuilder {
        titleView.setVisible(title != null)
        titleView.text = title
        return this
    }

    fun setDescription(description: String?): EventDialogBuilder {
        descriptionView.setVisible(description != null)
        descriptionView.text = description
        return this
    }

    fun setImage(imageName: String?): EventDialogBuilder {
        imageView.setVisible(imageName != null)
        if (imageName != null) {
            menuController.imageDownloader.downloadArtyGeekImage(imageName, R.drawable.image_placeholder_transparent, imageView)
        }
        return this
    }

    fun setDelay(delaySeconds: Int): EventDialogBuilder {
        delayMs = TimeUnit.SECONDS.toMillis(delaySeconds.toLong())
        return this
    }

    fun setActionButton(title: String, url: String, onClickListener: (dialog: Dialog) -> Unit): EventDialogBuilder {
        actionButton.setVisible(true)
        actionButton.text = title
        actionButton.setOnClickListener {
            Timber.d("onActionButtonClick, url = $url")
            onClickListener(dialog)
        }
        return this
    }

    fun show() {
        // Each call posts the same runnable again; cancelShow removes every pending post of it.
        handler.postDelayed(showRunnable, delayMs)
    }

    fun cancelShow() {
        handler.removeCallbacks(showRunnable)
    }

    private fun showNow() {
        // The activity may have closed while the popup was waiting.
        if (activity.isFinishing) return
        // The dialog is created only here, so every setter change made to the content view before
        // the delay ends appears in it.
        dialog = builder.create()
        with(dialog) {
            // The no-title feature is requested before show, because show sets up the dialog's
            // window.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            show()
        }
    }
}
