/*
 * Same shape as the Blueberry login template: the overridden factory returns a new
 * SubstanceSignInFragment and passes the nullable login-completed listener straight through.
 */
package com.ralvevex.app7548.model.template.login

import com.ralvevex.app7548.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7548.fragment.account.login.SubstanceSignInFragment
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractLoginTemplate

class SubstanceLoginTemplate : AbstractLoginTemplate() {

    override fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?) =
            SubstanceSignInFragment.newInstance(onLoginCompletedListener)
}
