/*
 * Shows a user profile using the substance toolbar and title layout. The screen title goes to the
 * custom toolbar. The received profile's full name and avatar go into the title layout.
 */
package com.ralvevex.app7548.fragment.profile.userprofile

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.account.UserProfile
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.view.substance.SubstanceTitleLayout
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceUserProfileFragment : BaseUserProfileFragment() {

    companion object {
        /**
         * Uses the same argument bundle as the blueberry variant, so the base class reads the user
         * id the same way.
         */
        fun newInstance(userId: Int) = SubstanceUserProfileFragment().apply {
            arguments = BaseUserProfileFragment.getArgumentsBundle(userId)
        }
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val substanceTitleLayout: SubstanceTitleLayout by view(R.id.substance_title_layout)

    override fun getLayoutId() = R.layout.fragment_user_profile_substance

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")

        // Stores the profile before switching to the content child, so the send-message button has
        // it once the content shows.
        getUserModel(userProfile)
        displayViewFlipperContentChild()
        substanceTitleLayout.setTitle(userProfile.fullName())
        // The avatar is loaded into the image view held by the title layout, not into a separate
        // photo view.
        initUserAvatar(substanceTitleLayout.imageView, userProfile.imageName())
    }
}
