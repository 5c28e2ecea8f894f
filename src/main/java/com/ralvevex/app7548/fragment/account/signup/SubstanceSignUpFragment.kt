/*
 * A sign-up variant whose layout is a gradient frame with a plain Button. It reports no progress
 * button to the base class and paints the root frame and the button with the brand gradient. It
 * hides the back arrow and sends button clicks to onMainButtonClicked. The suffix text takes the
 * brand color instead of a paint flag. The lookups in onViewCreated need the view to exist, so
 * they run after super.onViewCreated.
 */
package com.ralvevex.app7548.fragment.account.signup

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.view.cpb.CircularProgressButton
import com.ralvevex.app7548.view.substance.SubstanceGradientFrame
import android.graphics.drawable.GradientDrawable
import kotlin.jvm.JvmStatic

class SubstanceSignUpFragment : BaseSignUpFragment() {

    /**
     * Returns null because this layout's sign-up control is looked up as a plain Button in
     * onViewCreated, not as a CircularProgressButton.
     */
    override fun getSignUpButton(): CircularProgressButton? = null

    companion object {

        @JvmStatic
        fun newInstance(listener: OnLoginCompletedListener) = SubstanceSignUpFragment().apply {
            setOnLoginCompletedListener(listener)
        }
    }

    override fun layoutRes() = R.layout.fragment_substance_signup

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val signUpRootLayout = this.view!!.findViewById<SubstanceGradientFrame>(R.id.signUpRootLayout)
        signUpRootLayout.setGradient(menuController.getBrandGradient())

        val ivBack = this.view!!.findViewById<ImageView>(R.id.ivBack)
        // INVISIBLE rather than GONE keeps the arrow's space in the layout, so neighbouring views
        // do not shift.
        ivBack.visibility = View.INVISIBLE

        val signUpBtn = this.view!!.findViewById<Button>(R.id.signUpBtn)
        // This uses the same brand gradient as the root frame, drawn from top-left to
        // bottom-right.
        signUpBtn?.let { it.background = substanceButtonBg(resources, menuController.getBrandGradient(), GradientDrawable.Orientation.TL_BR) }

        // Click handling is wired directly to the base class's onMainButtonClicked for this
        // button.
        this.view!!.findViewById<Button>(R.id.signUpBtn).setOnClickListener { onMainButtonClicked() }
    }

    override fun initSuffixStyle() {
        suffixColor = brandColor
    }
}
