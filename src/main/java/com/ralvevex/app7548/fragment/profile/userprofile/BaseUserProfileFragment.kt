/*
 * Holds the screen logic shared by the user profile variants. The user id travels in the arguments
 * bundle, and the presenter requests the profile for that id. Subclasses hand each received
 * profile to getUserModel. The send-message button then either opens the profile's existing
 * conversation or starts a new chat built from that profile.
 */
package com.ralvevex.app7548.fragment.profile.userprofile

import android.os.Bundle
import android.view.View
import android.widget.Button

import com.ralvevex.app7548.R
import com.ralvevex.app7548.fragment.profile.BaseProfileFragment
import com.ralvevex.app7548.model.account.User
import com.ralvevex.app7548.model.account.UserProfile
import com.ralvevex.app7548.util.extension.android.view

import timber.log.Timber

abstract class BaseUserProfileFragment : BaseProfileFragment(), BaseUserProfileContract.View {

    companion object {
        val TAG = "BaseUserProfileFragment"
        /**
         * getArgumentsBundle writes the id under this key and getBundleData reads it back, so both
         * must use the same key.
         */
        private const val USER_ID_EXTRA = "USER_ID_EXTRA"

        fun getArgumentsBundle(userId: Int) = Bundle().apply {
            putInt(USER_ID_EXTRA, userId)
        }
    }

    private val sendMessageButton: Button by view(R.id.send_message_button)

    private lateinit var presenter: BaseUserProfileContract.Presenter
    private lateinit var userProfile: UserProfile
    /**
     * Holds 0 until getBundleData copies the id from the arguments.
     */
    private var userId: Int = 0

    override fun getPresenter() = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        menuController.mainTemplate.initButton(sendMessageButton, menuController)
        // The handler reads userProfile only at click time, so it uses whichever profile
        // getUserModel stored last.
        sendMessageButton.setOnClickListener {
            val navigationController = menuController.navigationController
            if (userProfile.hasConversation()) {
                navigationController.goExistedChatRoom(userProfile.conversation())
            } else {
                navigationController.goInitialChatRoom(User.fromUserProfile(userProfile))
            }
        }
    }

    override fun getBundleData() {
        // Needs the arguments bundle that each subclass's newInstance sets; a fragment created
        // without arguments throws here.
        userId = arguments!!.getInt(USER_ID_EXTRA)
    }

    override fun initPresenter() {
        presenter = BaseUserProfilePresenter(this, menuController.requestManager)
    }

    override fun requestProfileData() {
        presenter.requestUserProfile(userId)
    }

    override fun initTitle() {
        title = getString(R.string.USER_ACCOUNT)
    }

    /**
     * Subclasses call this from onUserProfileReceived so the send-message handler has a profile to
     * open a chat with.
     */
    protected fun getUserModel(userProfile: UserProfile) {
        this.userProfile = userProfile
    }

    override fun isDrawerEnabled() = true
}
