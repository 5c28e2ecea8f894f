/*
 * Sends a change-password request through the menu controller's request manager and reports the
 * outcome to the view: onPasswordChanged on success, or onRequestError with the error id and
 * message on failure.
 */
package com.ralvevex.app7548.fragment.changepassword

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import okhttp3.ResponseBody
import timber.log.Timber

class ChangePasswordPresenter(private val view: ChangePasswordContract.View, menuController: MenuController): ChangePasswordContract.Presenter() {

    /**
     * Read once at construction, so every request from this presenter goes through the request
     * manager the controller held at that moment.
     */
    private val requestManager: RequestManager = menuController.requestManager

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        // The subscriber goes into the changePassword call, and the result is handed to the base
        // presenter's addSubscription; the response body is never read, since reaching onSuccess
        // is all that counts.
        addSubscription(requestManager.changePassword(currentPassword, newPassword,
            object: ResponseSubscriber<ResponseBody>() {
                override fun onSuccess(response: ResponseBody) {
                    Timber.d("changePassword, onSuccess")
                    view.onPasswordChanged()
                }

                override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {
                    Timber.e("changePassword, onError")
                    view.onRequestError(errorId, errorMsg)
                }
            }))
    }

    companion object {
        private val TAG = "ChangePasswordPresenter"
    }
}
