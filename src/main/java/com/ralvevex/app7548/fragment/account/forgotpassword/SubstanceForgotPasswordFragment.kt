/*
 * Shows the forgot-password screen in the gradient style and hands the submit action to the base
 * fragment. The base class sets up the view first. onViewCreated then makes the root catch the
 * hardware back key, which returns the user to login. It paints the root and the submit button
 * with the brand gradient, hides the back arrow and wires the button to makeRequest. The base
 * class calls initBackToSignInSuffix and layoutRes as hooks for the suffix colour and the layout.
 */
package com.ralvevex.app7548.fragment.account.forgotpassword

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.view.substance.SubstanceGradientFrame

class SubstanceForgotPasswordFragment : BaseForgotPasswordFragment() {

    companion object {

        /**
         * Takes no arguments, so the fragment needs no setup before it is attached.
         */
        fun newInstance(): SubstanceForgotPasswordFragment {
            return SubstanceForgotPasswordFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An OnKeyListener only gets key events while its view holds focus, so the root is made
        // focusable and then takes focus. Without this the back key would go to the default
        // handler.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
                when (keyCode) {
                    // Returning true consumes the back key, so the default back handling does not
                    // also run after goLogin.
                    KeyEvent.KEYCODE_BACK -> {
                        loginNavigationController.goLogin()
                        return true
                    }
                }
                // Every other key returns false and goes on through normal dispatch.
                return false
            }
        })

        val gradientFrame = this.view!!.findViewById<SubstanceGradientFrame>(R.id.forgotPasswordRoot)
        gradientFrame.setGradient(menuController.brandGradient)

        val ivBack = this.view!!.findViewById<ImageView>(R.id.ivBack)
        // INVISIBLE keeps the arrow's space in the layout, so the views around it do not shift as
        // they would with GONE.
        ivBack.visibility = View.INVISIBLE
        val fogotPasswordBtn = this.view!!.findViewById<Button>(R.id.forgotPasswordBtn)
        // The background is built from the brand gradient and runs diagonally from the top-left to
        // the bottom-right.
        fogotPasswordBtn.background = substanceButtonBg(fogotPasswordBtn.resources, menuController.brandGradient, GradientDrawable.Orientation.TL_BR)
        fogotPasswordBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                makeRequest()
            }
        })
    }

    /**
     * Colours the back-to-sign-in suffix with the brand colour instead of the base styling.
     */
    override fun initBackToSignInSuffix() {
        suffixColor = brandColor
    }

    override fun layoutRes(): Int = R.layout.fragment_substance_forgot_password
}
