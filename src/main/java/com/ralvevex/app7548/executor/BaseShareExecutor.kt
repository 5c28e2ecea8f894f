/*
 * Gives share executors their shared cancel machinery. A cancelable progress dialog is set up at
 * construction, and when the user cancels it, the subscription that a subclass sets in share() is
 * unsubscribed.
 */
package com.ralvevex.app7548.executor

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import rx.Subscription
import timber.log.Timber

abstract class BaseShareExecutor(val context: Context) : ShareExecutor, DialogInterface.OnCancelListener {
    protected lateinit var progressDialog: ProgressDialog
    /**
     * Only a subclass's share() assigns this. Calling isCancelled or cancel before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var subscription: Subscription

    init {
        initProgressDialog()
    }

    override fun isCancelled(): Boolean = subscription.isUnsubscribed

    override fun cancel() {
        Timber.d("cancel")
        subscription.unsubscribe()
    }

    override fun onCancel(dialogInterface: DialogInterface) {
        Timber.d("onCancel")

        cancel()
    }

    /**
     * Dismisses only while the dialog is showing, so it can be called after a run that never
     * showed it.
     */
    protected fun tryCloseProgress() {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    private fun initProgressDialog() {
        val progressDialog = ProgressDialog(context, 2)
        progressDialog.setCancelable(true)
        progressDialog.setOnCancelListener(this)
        this.progressDialog = progressDialog
    }
}
