/*
 * A sign-up screen variant built on BaseSignUpFragment. It gives the base class its layout and its
 * progress button, tints the root with the brand color once the view exists, and adds an underline
 * to the sign-in suffix text style.
 */
package com.ralvevex.app7548.fragment.account.signup

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.view.cpb.CircularProgressButton
import kotlin.jvm.JvmStatic

class BlueberrySignUpFragment : BaseSignUpFragment() {

    private val signUpBtn by view<CircularProgressButton>(R.id.sign_up_btn)

    override fun getSignUpButton() = signUpBtn

    companion object {

        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener) = BlueberrySignUpFragment().apply {
            setOnLoginCompletedListener(listener)
        }
    }

    override fun layoutRes() = R.layout.fragment_blueberry_signup

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The background follows the brand color from menuController rather than a fixed color in
        // the layout.
        rootLayout.setBackgroundColor(menuController.getBrandColor())
    }

    override fun initSuffixStyle() {
        val goToSignInBtnSuffix = view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix)
        // Keeps the TextView's existing paint flags and ORs in the underline bit. The result is
        // only stored in suffixPaintFlag and is not set on the view here. This needs the fragment
        // view to exist.
        suffixPaintFlag = goToSignInBtnSuffix.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}
