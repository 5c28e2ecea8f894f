/*
 * Concrete login screen that builds on the base login activity. It provides its own layout, a
 * white login button with black text, and a validator that checks the email and password fields.
 * Each field has its own error label and a pair of default and error colours. After the base setup
 * it shows the app name, and other code opens it through show().
 */
package com.ralvevex.app7548.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.annotation.ColorInt
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.validation.BaseValidator
import com.ralvevex.app7548.util.validation.EmailValidator
import com.ralvevex.app7548.util.validation.PasswordValidator
import com.ralvevex.app7548.util.validation.ValidationHelper

class LoginOneActivity : BasePrivateLoginActivity() {

    private val appNameView by view<TextView>(R.id.app_name_view)

    private val emailErrorView by view<TextView>(R.id.email_error_label)

    private val passwordErrorView by view<TextView>(R.id.password_error_label)

    /**
     * The getter builds a new ValidationHelper with new validators on every read. Because the base
     * reads it on each click, each click validates with fresh instances. Both validators use the
     * same default and error colour resources.
     */
    override val validationHelper: BaseValidator
        get() {
            val context = this as Context
            return ValidationHelper()
                    .add(EmailValidator(emailEdit, null, emailErrorView,
                            ContextCompat.getColor(context, R.color.login_one_default_color),
                            ContextCompat.getColor(context, R.color.login_one_error_color)))
                    .add(PasswordValidator(passwordEdit, null, passwordErrorView,
                            ContextCompat.getColor(context, R.color.login_one_default_color),
                            ContextCompat.getColor(context, R.color.login_one_error_color)))
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, which has already set the layout containing this view.
        appNameView.text = getString(R.string.app_name)
    }

    @get:LayoutRes
    override val layoutRes: Int
        get() = R.layout.activity_login_one

    @get:ColorInt
    override val loginButtonFilledColor: Int
        get() = Color.WHITE

    @get:ColorInt
    override val loginButtonTextColor: Int
        get() = Color.BLACK

    companion object {

        /**
         * Starts the screen with a plain explicit intent that carries no extras or flags.
         */
        fun show(context: Context) {
            context.startActivity(Intent(context, LoginOneActivity::class.java))
        }
    }
}
