/*
 * Shows a sign-in screen variant that keeps most of its behaviour in BaseSignInFragment. It
 * supplies a CircularProgressButton bound from login_btn and its own layout. It fills the root
 * with the solid brand colour rather than a gradient. It also prepares underlined paint flags for
 * the sign-up suffix.
 */
package com.ralvevex.app7548.fragment.account.login

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.view.cpb.CircularProgressButton

class BlueberrySignInFragment : BaseSignInFragment() {

    companion object {

        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener?): BlueberrySignInFragment {
            val fragment = BlueberrySignInFragment()
            fragment.onLoginCompletedListener = onLoginCompletedListener
            return fragment
        }
    }

    /**
     * The view delegate resolves this from login_btn and provides the abstract loginButton the
     * base class asks for.
     */
    override val loginButton : CircularProgressButton by view(R.id.login_btn)
    override val layoutRes = R.layout.fragment_login_blueberry

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        rootView.setBackgroundColor(menuController.brandColor)
    }

    override fun initSuffixStyle() {
        val goToSignUpBtnSuffix = view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix)
        // The OR adds the underline bit and keeps any flags already set on the text view. The
        // result is only stored in suffixPaintFlag and is not applied here.
        suffixPaintFlag = goToSignUpBtnSuffix.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}
