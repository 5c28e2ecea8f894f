/*
 * Sets up a login screen variant on top of BasePrivateLoginActivity by supplying its layout, field
 * validators and login button colors, then fills a horizontal list of social links. The recycler
 * is set up only after super.onCreate returns.
 */
package com.ralvevex.app7548.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.WindowManager
import com.ralvevex.app7548.R
import com.ralvevex.app7548.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.validation.BaseValidator
import com.ralvevex.app7548.util.validation.EmailValidator
import com.ralvevex.app7548.util.validation.PasswordValidator
import com.ralvevex.app7548.util.validation.ValidationHelper

class LoginTwoActivity : BasePrivateLoginActivity() {

    private val socialLinksRecycler by view<RecyclerView>(R.id.social_links_recycler)

    override val layoutRes: Int
        get() = R.layout.activity_login_two

    /**
     * This is a getter, so each read builds a new ValidationHelper with fresh email and password
     * validators bound to the current edit fields.
     */
    override val validationHelper: BaseValidator
        get() = ValidationHelper()
                .add(EmailValidator(emailEdit))
                .add(PasswordValidator(passwordEdit))

    override val loginButtonFilledColor: Int
        get() = brandColor

    override val loginButtonTextColor: Int
        get() = Color.WHITE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With adjust-pan, the window shifts to keep the focused field visible when the keyboard
        // opens, instead of resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        socialLinksRecycler.setHasFixedSize(true)
        socialLinksRecycler.layoutManager = LinearLayoutManager(socialLinksRecycler.context, LinearLayoutManager.HORIZONTAL, false)
        // Turning off nested scrolling stops the horizontal list from taking part in a parent's
        // nested scrolling.
        socialLinksRecycler.isNestedScrollingEnabled = false
        val adapter = SocialLinkRecyclerAdapter(this)
        // Links with an empty URL are dropped, so the adapter only gets entries that have an
        // address.
        adapter.addAll(appConfigStorage().socialLinks().filter { it.url.isNotEmpty() })
        socialLinksRecycler.adapter = adapter
    }

    companion object {
        fun show(context: Context) {
            context.startActivity(Intent(context, LoginTwoActivity::class.java))
        }
    }
}
