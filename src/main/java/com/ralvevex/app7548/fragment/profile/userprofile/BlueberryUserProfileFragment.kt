/*
 * Shows a user profile with a collapsing toolbar. The toolbar title is set directly on the plain
 * toolbar. When the profile arrives, the fragment shows the content, stores the profile, and fills
 * a background image, a round avatar and the full name.
 */
package com.ralvevex.app7548.fragment.profile.userprofile

import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.account.UserProfile
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initCollapsingToolbar

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

class BlueberryUserProfileFragment : BaseUserProfileFragment() {

    companion object {
        /**
         * Builds the arguments with the base class helper, so getBundleData finds the user id
         * under the expected key.
         */
        fun newInstance(userId: Int) = BlueberryUserProfileFragment().apply {
            arguments = BaseUserProfileFragment.getArgumentsBundle(userId)
        }
    }

    private val backgroundView: ImageView by view(R.id.background_image)
    private val photoView: CircleImageView by view(R.id.photo)
    private val userNameView: TextView by view(R.id.user_name)

    override fun getLayoutId() = R.layout.fragment_user_profile_blueberry

    override fun initToolbar() {
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")

        // Switches to the content child first, then stores the profile for the send-message button
        // before filling the header views.
        displayViewFlipperContentChild()
        backgroundView.setBackgroundResource(R.drawable.background_profile_toolbar)
        getUserModel(userProfile)
        initUserAvatar(photoView, userProfile.imageName())
        userNameView.text = userProfile.fullName()
    }
}
