/*
 * Pairs the change-password view and presenter: the view calls requestChangePassword, and the
 * presenter answers with onPasswordChanged on success or onRequestError on failure.
 */
package com.ralvevex.app7548.fragment.changepassword

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled

interface ChangePasswordContract {

    abstract class Presenter: BasePresenter() {
        abstract fun requestChangePassword(currentPassword: String, newPassword: String)
    }

    interface View: OnDrawerOptionEnabled {
        fun onPasswordChanged()
        fun onRequestError(errorId: Int?, errorMsg: String?)
    }
}
