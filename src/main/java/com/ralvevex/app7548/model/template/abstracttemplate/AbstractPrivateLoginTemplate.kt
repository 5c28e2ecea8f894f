/*
 * Subclasses implement one hook to start the private login activity.
 */
package com.ralvevex.app7548.model.template.abstracttemplate

import android.content.Context

abstract class AbstractPrivateLoginTemplate {

    abstract fun startPrivateLoginActivity(context: Context)
}
