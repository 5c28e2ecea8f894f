/*
 * Supplies the login sign-in screen by building a BlueberrySignInFragment and passing it the
 * optional login-completed listener unchanged.
 */
package com.ralvevex.app7548.model.template.login

import com.ralvevex.app7548.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7548.fragment.account.login.BlueberrySignInFragment
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractLoginTemplate

class BlueberryLoginTemplate : AbstractLoginTemplate() {

    override fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?) =
            BlueberrySignInFragment.newInstance(onLoginCompletedListener)

}
