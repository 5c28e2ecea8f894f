/*
 * Extends the shared feed view with a login button that opens the sign-in screen through the menu
 * controller. Each bind runs the base binding first, then a hook where subclasses can adjust that
 * button.
 */
package com.ralvevex.app7548.view.feed

import android.content.Context
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.FeedModel

abstract class BaseFeedUnavailableView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedView(context, attrs, defStyleAttr)  {
    
    private lateinit var loginButton: TextView
    
    override fun init() {
        super.init()
        loginButton = findViewById(R.id.login_button)
        loginButton.setOnClickListener { menuController.navigationController.goLoginSignIn() }
    }
    
    override fun bindModel(model: FeedModel, collapseStatus: SparseBooleanArray, position: Int) {
        super.bindModel(model, collapseStatus, position)
        initLoginButton(loginButton)
    }
    
    /**
     * Runs on every bind after the base binding. The default leaves the button as init set it up.
     */
    protected open fun initLoginButton(loginButton: TextView) {
        // No-op by default; subclasses may customize the login button
    }

}
