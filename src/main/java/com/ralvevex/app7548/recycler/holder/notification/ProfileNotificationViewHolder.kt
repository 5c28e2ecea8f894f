/*
 * Shows one notification row. bind loads the user's avatar, then fills in the full name, the
 * action text and the action time, which getRelativeTime turns into relative text. The avatar
 * comes from the image downloader when the model names one and is a fixed user placeholder
 * otherwise.
 */
package com.ralvevex.app7548.recycler.holder.notification

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.account.MyNotificationModel
import com.ralvevex.app7548.util.getRelativeTime
import de.hdodenhof.circleimageview.CircleImageView

class ProfileNotificationViewHolder(root: View, private val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    private val userAvatarView: CircleImageView = root.findViewById(R.id.profile_user_avatar)
    private val userFullNameView: TextView = root.findViewById(R.id.profile_user_full_name)
    private val actionDescriptionView: TextView = root.findViewById(R.id.profile_action_description)
    private val actionTimeView: TextView = root.findViewById(R.id.profile_action_time)

    fun bind(model: MyNotificationModel) {
        val userAvatarName = model.userAvatarName
        // Null or empty names skip the download. The !! below holds because this check has already
        // ruled out null.
        if (!userAvatarName.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(userAvatarName!!, R.drawable.image_placeholder, userAvatarView)
        } else {
            userAvatarView.setImageResource(R.drawable.placeholder_user_image)
        }

        userFullNameView.text = model.fullName()
        actionDescriptionView.text = model.action
        actionTimeView.text = getRelativeTime(model.actionTime)
    }
}
