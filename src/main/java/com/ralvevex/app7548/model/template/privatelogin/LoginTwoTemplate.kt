/*
 * Starts the private-login flow through LoginTwoActivity.show with the given Context, in the same
 * way as LoginOneTemplate but opening the other activity.
 */
package com.ralvevex.app7548.model.template.privatelogin

import android.content.Context

import com.ralvevex.app7548.activity.privateapp.LoginTwoActivity
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractPrivateLoginTemplate

class LoginTwoTemplate : AbstractPrivateLoginTemplate() {

    override fun startPrivateLoginActivity(context: Context) = LoginTwoActivity.show(context)

}
