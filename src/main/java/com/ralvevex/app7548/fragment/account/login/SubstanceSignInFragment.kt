/*
 * Shows a sign-in screen variant in the gradient style. It has no CircularProgressButton; its
 * login control is a plain Button whose background is drawn from the brand gradient, and clicking
 * it calls the base onMainButtonClicked. The back arrow navigates to sign-in. The root gradient
 * and the suffix colour both follow the brand.
 */
package com.ralvevex.app7548.fragment.account.login

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.view.cpb.CircularProgressButton
import com.ralvevex.app7548.view.substance.SubstanceGradientFrame

class SubstanceSignInFragment : BaseSignInFragment() {

    companion object {

        @JvmStatic
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener?): SubstanceSignInFragment {
            val fragment = SubstanceSignInFragment()
            fragment.onLoginCompletedListener = onLoginCompletedListener
            return fragment
        }
    }

    /**
     * loginButton is null here, so base code that reads it has no progress button for this
     * variant.
     */
    override val loginButton: CircularProgressButton? = null
    override val layoutRes = R.layout.fragment_login_substance

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        val gradientRootView = view!!.findViewById<SubstanceGradientFrame>(R.id.gradientRootView)
        gradientRootView.setGradient(menuController.brandGradient)

        // Here the back arrow is kept and navigates to sign-in, while the gradient-style
        // forgot-password screen hides its back arrow.
        view!!.findViewById<ImageView>(R.id.ivBack).setOnClickListener { loginNavigationController.goSignIn() }
        // The background runs diagonally from the top-left to the bottom-right and matches the
        // gradient-style forgot-password button.
        view!!.findViewById<Button>(R.id.loginBtn).background = substanceButtonBg(
                resources, menuController.brandGradient, GradientDrawable.Orientation.TL_BR)
        view!!.findViewById<Button>(R.id.loginBtn).setOnClickListener {
            // Login submission goes through the base class, as loginButton is not available here.
            onMainButtonClicked()
        }
    }

    override fun initSuffixStyle() {
        // This variant colours the suffix, while the Blueberry variant underlines it.
        suffixColor = brandColor
    }
}
