/*
 * Blueberry-styled forgot-password screen: it paints the root in the brand color and handles back
 * navigation. It drives a CircularProgressButton through start, success and error states around
 * the base class request and its results.
 */
package com.ralvevex.app7548.fragment.account.forgotpassword

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.view.cpb.CircularProgressButton

import timber.log.Timber
import com.ralvevex.app7548.util.extension.android.requireView

class BlueberryForgotPasswordFragment : BaseForgotPasswordFragment() {

    companion object {
        fun newInstance(): BlueberryForgotPasswordFragment {
            return BlueberryForgotPasswordFragment()
        }
    }

    override fun layoutRes(): Int = R.layout.fragment_blueberry_forgot_password

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView.setBackgroundColor(menuController.getBrandColor())

        // The view has to be focusable and focused to receive key events, or the back-key listener
        // below never fires.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        // The hardware back key goes to login and is consumed. Any other key returns false, so
        // normal handling goes on.
        view.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                loginNavigationController.goLogin()
                true
            } else false
        }
        // The on-screen back arrow goes to sign-in, unlike the hardware back key, which goes to
        // login.
        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener { loginNavigationController.goSignIn() }

        requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton).apply {
            setIndeterminateProgressMode(true)
            // The white fill with brand-colored text contrasts with the brand-colored background
            // set above.
            setFilledStyle(Color.WHITE)
            setTextColor(brandColor)
            setOnClickListener { onForgotPasswordClicked() }
        }
    }

    private fun onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked")
        // An invalid email sends no request and starts no progress.
        if (validationHelper.isValid()) {
            requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressStart()
            makeRequest()
        }
    }

    override fun onForgotRequestSuccess() {
        // The button state changes at once, while the toast and navigation in super wait for the
        // executor.
        requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressSuccess()
        super.onForgotRequestSuccess()
    }

    override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        requireView().findViewById<CircularProgressButton>(R.id.forgotPasswordButton).setProgressError()
        super.onForgotRequestError(errorId, errorMsg)
    }

    override fun initBackToSignInSuffix() {
        // ORs in the underline flag, so the paint flags the TextView already has are kept.
        suffixPaintFlag = requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

}
