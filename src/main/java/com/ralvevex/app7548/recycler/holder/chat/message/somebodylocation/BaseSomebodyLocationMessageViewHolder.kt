/*
 * Binds the parts that every location message shares and wires two taps: the bubble posts an
 * OpenMapEvent on the default EventBus for a subscriber to handle, and the avatar navigates to a
 * profile. Subclasses override bind, call super first as CallSuper requires, and then restyle
 * messageContainer, whose background setupMessageBackground has just set.
 */
package com.ralvevex.app7548.recycler.holder.chat.message.somebodylocation

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.chat.room.BackgroundType
import com.ralvevex.app7548.model.chat.MemberType
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.model.eventbus.chat.OpenMapEvent
import com.ralvevex.app7548.util.getDefaultTime
import com.ralvevex.app7548.util.setupMessageBackground
import org.greenrobot.eventbus.EventBus

/**
 * Shared holder for a location message from another member: the address, the time and the
 * sender's avatar. A tap on the message opens the location in a maps application.
 */
abstract class BaseSomebodyLocationMessageViewHolder(root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    protected val messageContainer: View = root.findViewById(R.id.location_message_container)
    protected val addressTv: TextView = root.findViewById(R.id.address_tv)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)
    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, false)
        // A message without a location leaves the address empty, and a tap then posts an event
        // with null coordinates.
        addressTv.text = model.location?.address
        menuController.imageDownloader.downloadArtyGeekImage(model.owner.imageName, R.drawable.placeholder_user_image, userLogo)
        messageDate.text = getDefaultTime(model.createdOn)
        setListeners(model)
    }

    /**
     * The listeners are set again on each bind so that their lambdas capture the current message,
     * not one the recycled holder showed earlier.
     */
    private fun setListeners(model: ChatMessage) {
        messageContainer.setOnClickListener {
            EventBus.getDefault().post(OpenMapEvent(model.location?.coordinates))
        }
        userLogo.setOnClickListener {
            val sender = model.owner
            // Only CLIENT members open a profile.
            if (sender.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(sender.id)
            }
        }
    }
}
