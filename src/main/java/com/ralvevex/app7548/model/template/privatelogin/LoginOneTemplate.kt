/*
 * Starts the private-login flow by delegating to LoginOneActivity.show with the caller's Context;
 * nothing is returned or stored.
 */
package com.ralvevex.app7548.model.template.privatelogin

import android.content.Context

import com.ralvevex.app7548.activity.privateapp.LoginOneActivity
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractPrivateLoginTemplate

class LoginOneTemplate : AbstractPrivateLoginTemplate() {

    override fun startPrivateLoginActivity(context: Context) = LoginOneActivity.show(context)

}
