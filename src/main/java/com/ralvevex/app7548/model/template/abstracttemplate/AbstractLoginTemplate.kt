/*
 * Declares the single factory a login template provides: a sign-in fragment built with an optional
 * login completion listener.
 */
package com.ralvevex.app7548.model.template.abstracttemplate

import com.ralvevex.app7548.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7548.fragment.account.login.BaseSignInFragment

abstract class AbstractLoginTemplate {
    abstract fun getSignInFragment(onLoginCompletedListener: OnLoginCompletedListener?) : BaseSignInFragment
}
