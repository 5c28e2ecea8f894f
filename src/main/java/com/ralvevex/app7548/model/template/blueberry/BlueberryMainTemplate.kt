/*
 * BlueberryMainTemplate supplies the Blueberry set of screens, list rows and resources to the code
 * that works through AbstractMainTemplate. Each override does one of three things. It returns a
 * layout or drawable resource id. It builds a fragment through its newInstance factory, passing
 * its arguments through unchanged. Or it inflates a layout into the given parent and wraps it in a
 * view holder together with the MenuController and, for own chat messages, the click callback. The
 * few styling methods read the brand color from MenuController or BaseContract and apply it to the
 * passed view. The class keeps no state, so calls may come in any order.
 */
package com.ralvevex.app7548.model.template.blueberry

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.CardView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.base.BaseContract
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.about.aboutus.BlueberryAboutUsFragment
import com.ralvevex.app7548.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7548.fragment.account.editprofile.BlueberryEditProfileFragment
import com.ralvevex.app7548.fragment.account.forgotpassword.BlueberryForgotPasswordFragment
import com.ralvevex.app7548.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app7548.fragment.account.signup.BlueberrySignUpFragment
import com.ralvevex.app7548.fragment.account.usernamephonesetter.BlueberryUserDataInputDialog
import com.ralvevex.app7548.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app7548.fragment.addon.BlueberryAddonFragment
import com.ralvevex.app7548.fragment.chat.history.BlueberryChatHistoryFragment
import com.ralvevex.app7548.fragment.chat.room.BlueberryChatRoomFragment
import com.ralvevex.app7548.fragment.chat.search.BlueberryChatSearchFragment
import com.ralvevex.app7548.fragment.events.calendar.BlueberryEventCalendarFragment
import com.ralvevex.app7548.fragment.events.details.BlueberryEventDetailsFragment
import com.ralvevex.app7548.fragment.events.list.BlueberryEventsFragment
import com.ralvevex.app7548.fragment.history.myappointmentinfo.BlueberryMyAppointmentInfoFragment
import com.ralvevex.app7548.fragment.history.mypurchaseinfo.BlueberryMyPurchaseInfoFragment
import com.ralvevex.app7548.fragment.profile.myprofile.BlueberryMyProfileFragment
import com.ralvevex.app7548.fragment.profile.userprofile.BlueberryUserProfileFragment
import com.ralvevex.app7548.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app7548.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7548.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app7548.recycler.holder.chat.message.myfile.BlueberryMySingleFileMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.mylocation.BlueberryMyLocationMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.mymessage.BlueberryMyMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.mysingleaudio.BlueberryMySingleAudioMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.mysingleimage.BlueberryMySingleImageMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.mysinglevideo.BlueberryMySingleVideoMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.somebodyfile.BlueberrySomebodySingleFileMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.somebodylocation.BlueberrySomebodyLocationMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.somebodysingleaudio.BlueberrySomebodySingleAudioMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.somebodysingleimage.BlueberrySomebodySingleImageMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.somebodysinglevideo.BlueberrySomebodySingleVideoMessageViewHolder
import com.ralvevex.app7548.recycler.holder.event.calendar.BlueberryEventCalendarItemViewHolder
import com.ralvevex.app7548.recycler.holder.history.appointment.BlueberryMyAppointmentListViewHolder
import com.ralvevex.app7548.recycler.holder.history.purchase.purchaseinfoproduct.BlueberryMyPurchaseInfoProductViewHolder
import com.ralvevex.app7548.recycler.holder.history.purchase.purchaselist.BlueberryMyPurchaseListViewHolder
import com.ralvevex.app7548.recycler.holder.history.wish.BlueberryMyWishListViewHolder
import com.ralvevex.app7548.recycler.holder.page.itemsingle.BlueberryItemSinglePageViewHolder
import com.ralvevex.app7548.util.colorizeButtons
import com.ralvevex.app7548.util.extension.android.inflate
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7548.util.stylefactory.blueberryCheckbox

/**
 * Declares no fields, so one instance can serve every screen. Each holder-returning method builds
 * a new holder on every call.
 */
class BlueberryMainTemplate : AbstractMainTemplate() {

    /**
     * setBackgroundResource swaps the whole background drawable, so it runs before
     * colorizeButtons. Running it afterwards would discard any background change that
     * colorizeButtons had made.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        button.setBackgroundResource(R.drawable.background_round_btn)
        colorizeButtons(menuController.brandColor, button)
    }

    /**
     * Leaves the button exactly as its layout defined it, so callers must not rely on this method
     * for any stroke appearance.
     */
    override fun initStrokeButton(button: Button, menuController: MenuController) {
        // No stroke styling in this template
    }

    /**
     * The fragment factories below take no template state. Callers get the Blueberry variant
     * simply by asking this template, and any arguments go straight to newInstance.
     */
    override fun createEventsFragment(): BlueberryEventsFragment = BlueberryEventsFragment.newInstance()

    override fun createEventDetailsFragment(eventId: Long): BlueberryEventDetailsFragment = BlueberryEventDetailsFragment.newInstance(eventId)

    override fun createEventCalendarFragment(): BlueberryEventCalendarFragment = BlueberryEventCalendarFragment.newInstance()

    /**
     * parent.inflate is passed the parent so the row's layout params fit the calendar list.
     * menuController is handed on so the holder can reach shared values such as the brand color.
     */
    override fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup): BlueberryEventCalendarItemViewHolder
            = BlueberryEventCalendarItemViewHolder(parent.inflate(R.layout.item_event_calendar_blueberry), menuController)

    override fun createEditProfileFragment(): BlueberryEditProfileFragment = BlueberryEditProfileFragment.newInstance()

    override fun createChatHistoryFragment(): BlueberryChatHistoryFragment = BlueberryChatHistoryFragment.newInstance()

    override fun createChatSearchFragment(): BlueberryChatSearchFragment = BlueberryChatSearchFragment.newInstance()

    override fun createChatRoomFragment(conversationData: ChatConversationData): BlueberryChatRoomFragment
            = BlueberryChatRoomFragment.newInstance(conversationData)

    /**
     * Other people's plain text messages are described only by a layout id, while the user's own
     * messages get a full view holder below, so the two sides are built through different paths.
     */
    override fun getChatRoomSomebodyMessageLayoutId(): Int  = R.layout.item_somebody_message_blueberry

    /**
     * Visibility follows isMineMsg directly: true shows the photo card and false hides it. A null
     * card means the row has no photo view, and the safe call then does nothing.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) {
        userPhoto?.setVisible(isMineMsg)
    }

    override fun getChatRoomMyMessageViewHolder(menuController: MenuController,
                                                parent: ViewGroup,
                                                onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
            : BlueberryMyMessageViewHolder
            = BlueberryMyMessageViewHolder(parent.inflate(R.layout.item_my_message_blueberry), menuController, onMessageItemClicked)

    /**
     * Returns 0, which Android never assigns as a resource id, so this template supplies no
     * background drawable for the message input.
     */
    override fun getChatRoomMessageEditTextBackground(): Int = 0

    /**
     * Both icons are plain drawable ids. The Blueberry template gives them no tint, so any
     * coloring is left to the caller.
     */
    override fun getChatRoomMicroIcon(): Int = R.drawable.ic_record_mic

    override fun getChatRoomAttachmentIcon(): Int = R.drawable.ic_plus_circle

    /**
     * getDimension resolves the dimen against the current display metrics rather than returning
     * the raw declared number. For example, a value declared as 12dp yields 24f on a screen with
     * density 2.0.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context): Float = context.getResources().getDimension(
            R.dimen.chat_room_message_corner_radius_blueberry)

    /**
     * Ignores menuController and always returns white, so incoming bubbles never take the brand
     * color in this template.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController) = Color.WHITE

    /**
     * The own-message holders receive onMessageItemClicked, while their somebody counterparts
     * below do not. Only the user's own messages can report clicks through this callback.
     */
    override fun getChatRoomMySingleImageViewHolder(menuController: MenuController,
                                                    parent: ViewGroup,
                                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
            : BlueberryMySingleImageMessageViewHolder
            = BlueberryMySingleImageMessageViewHolder(parent.inflate(R.layout.item_my_single_image_message_blueberry),
                                                        menuController,
                                                        onMessageItemClicked)

    /**
     * Every somebody holder takes only the inflated view and menuController. Adding a callback
     * here would also require changing the matching abstract signature.
     */
    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup)
            : BlueberrySomebodySingleImageMessageViewHolder
            = BlueberrySomebodySingleImageMessageViewHolder(parent.inflate(R.layout.item_somebody_single_image_message_blueberry), menuController)

    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
            : BlueberryMySingleAudioMessageViewHolder
            = BlueberryMySingleAudioMessageViewHolder(parent.inflate(R.layout.item_my_single_audio_message_blueberry), menuController, onMessageItemClicked)

    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup)
            : BlueberrySomebodySingleAudioMessageViewHolder
            = BlueberrySomebodySingleAudioMessageViewHolder(parent.inflate(R.layout.item_somebody_single_audio_message_blueberry), menuController)

    override fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
            : BlueberryMyLocationMessageViewHolder
            = BlueberryMyLocationMessageViewHolder(parent.inflate(R.layout.item_my_location_message_blueberry), menuController, onMessageItemClicked)

    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup)
            : BlueberrySomebodyLocationMessageViewHolder
            = BlueberrySomebodyLocationMessageViewHolder(parent.inflate(R.layout.item_somebody_location_message_blueberry), menuController)

    override fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
            : BlueberryMySingleVideoMessageViewHolder
            = BlueberryMySingleVideoMessageViewHolder(parent.inflate(R.layout.item_my_single_video_message_blueberry), menuController, onMessageItemClicked)

    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup)
            : BlueberrySomebodySingleVideoMessageViewHolder
            = BlueberrySomebodySingleVideoMessageViewHolder(parent.inflate(R.layout.item_somebody_single_video_message_blueberry), menuController)

    override fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
            : BlueberryMySingleFileMessageViewHolder
            = BlueberryMySingleFileMessageViewHolder(parent.inflate(R.layout.item_my_single_file_message_blueberry), menuController, onMessageItemClicked)

    override fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup)
            : BlueberrySomebodySingleFileMessageViewHolder
            = BlueberrySomebodySingleFileMessageViewHolder(parent.inflate(R.layout.item_somebody_single_file_message_blueberry), menuController)

    /**
     * Eight bubble backgrounds follow, four for each side: bottom, middle, top and single. Each is
     * a fixed drawable id with no brand coloring applied here.
     */
    override fun getChatRoomMineBottomBgDrawable(): Int = R.drawable.chat_mine_bottom_msg_bg

    override fun getChatRoomMineMiddleBgDrawable(): Int = R.drawable.chat_mine_middle_msg_bg

    override fun getChatRoomMineTopBgDrawable(): Int = R.drawable.chat_mine_top_msg_bg

    override fun getChatRoomMineSingleBgDrawable(): Int = R.drawable.chat_mine_single_msg_bg

    override fun getChatRoomOtherBottomBgDrawable(): Int = R.drawable.chat_other_bottom_msg_bg

    override fun getChatRoomOtherMiddleBgDrawable(): Int = R.drawable.chat_other_middle_msg_bg

    override fun getChatRoomOtherTopBgDrawable(): Int = R.drawable.chat_other_top_msg_bg

    override fun getChatRoomOtherSingleBgDrawable(): Int = R.drawable.chat_other_single_msg_bg

    /**
     * The date separator row in the chat room uses its own layout, separate from the message rows
     * above.
     */
    override fun getChatRoomDateLayoutId(): Int = R.layout.item_chat_date_blueberry

    /**
     * The conversation list row and the search conversation row return the same layout. Editing
     * that layout therefore changes both lists at once.
     */
    override fun getConversationItemLayoutId(): Int = R.layout.item_blueberry_search_conversation

    override fun getChatSearchConversationItemLayoutId(): Int = R.layout.item_blueberry_search_conversation

    /**
     * The user rows and delimiter rows in chat search are layout ids only, and the caller binds
     * them.
     */
    override fun getChatSearchUserItemLayoutId(): Int = R.layout.item_search_user_blueberry

    override fun getChatSearchDelimiterLayoutId(): Int = R.layout.item_chat_search_delimeter_blueberry

    /**
     * appId is passed unchanged to the About Us fragment factory.
     */
    override fun createAboutUsFragment(appId: Int): BlueberryAboutUsFragment = BlueberryAboutUsFragment.newInstance(appId)

    override fun getAppDataLayoutId(): Int = R.layout.item_blueberry_about_data

    override fun createAddonFragment(itemId: Int): BlueberryAddonFragment = BlueberryAddonFragment.newInstance(itemId)

    /**
     * This placeholder drawable is shared by every caller that asks the template for one, so
     * replacing it changes all those places.
     */
    override fun getPlaceholderImage(): Int = R.drawable.ic_blueberry_placeholder

    override fun getTabLayoutId(): Int = R.layout.item_my_tab_category_blueberry

    /**
     * Uses a block body but behaves like its neighbours. It inflates the single-page section
     * layout into the parent and passes menuController to the holder.
     */
    override fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup): BlueberryItemSinglePageViewHolder {
        return BlueberryItemSinglePageViewHolder(parent.inflate(R.layout.item_single_page_section_blueberry), menuController)
    }

    override fun getItemMultiSelectionLayoutId(): Int = R.layout.item_multi_section_layout_blueberry

    override fun getItemTextLinkLayoutId(): Int = R.layout.item_section_text_link_blueberry

    /**
     * The relative setter takes start, top, end and bottom. The brand-colored checkbox drawable
     * therefore sits at the end side, which is on the left in right-to-left layouts, and is sized
     * to its intrinsic bounds.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController) {
        val context = checkedTextView.context
        checkedTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, blueberryCheckbox(context, menuController.brandColor), null)
    }

    override fun createUserNamePhonePopup(): BlueberryUserDataInputDialog = BlueberryUserDataInputDialog.newInstance()

    /**
     * The login listener is passed straight to the sign-up fragment, so completing sign-up reports
     * through the same OnLoginCompletedListener the caller supplied.
     */
    override fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): BlueberrySignUpFragment = BlueberrySignUpFragment.newInstance(onLoginCompletedListener)

    override fun getForgotPasswordFragment(): BlueberryForgotPasswordFragment = BlueberryForgotPasswordFragment.newInstance()

    /**
     * The web social login screen uses the shared WebSocialLoginFragment rather than a
     * Blueberry-specific class, while still receiving the caller's listener.
     */
    override fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment
            = WebSocialLoginFragment.newInstance(onLoginCompletedListener)

    override fun createLoginPopupFragment(): BlueberryLoginDialogFragment = BlueberryLoginDialogFragment.newInstance()

    /**
     * Takes the brand color from BaseContract instead of MenuController. Callers only need a
     * BaseContract to style this background.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) {
        view.colorizeBackgroundShape(baseContract.brandColor)
    }

    /**
     * focusTab is forwarded unchanged, so the fragment decides which profile tab opens first.
     */
    override fun createMyProfileFragment(focusTab: Int): BlueberryMyProfileFragment = BlueberryMyProfileFragment.newInstance(focusTab)

    /**
     * Only category types 0 to 3 are accepted. For example, 2 gives the appointments icon, while 4
     * or -1 fall to else and throw IllegalArgumentException, so callers must keep within that
     * range.
     */
    override fun getTabIcon(categoryType: Int): Int {
        return when (categoryType) {
            0 -> R.drawable.ic_profile_my_posts
            1 -> R.drawable.ic_profile_purchases
            2 -> R.drawable.ic_profile_appointments
            3 -> R.drawable.ic_profile_wishes
            else -> throw IllegalArgumentException("CategoryType is not supported")
        }
    }

    /**
     * The return type is inferred from newInstance, so it stays whatever type that factory
     * declares.
     */
    override fun createUserProfileFragment(userId: Int) = BlueberryUserProfileFragment.newInstance(userId)

    /**
     * Creates a new VerticalSpaceItemDecoration for each call. Calling it repeatedly on one
     * RecyclerView would stack several decorations.
     */
    override fun createMyFeedListItemDecoration(context: Context): VerticalSpaceItemDecoration = VerticalSpaceItemDecoration(context)

    /**
     * Unlike the other history holders, the purchase list holder gets only the inflated view and
     * no MenuController.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup): BlueberryMyPurchaseListViewHolder
            = BlueberryMyPurchaseListViewHolder(parent.inflate(R.layout.item_purchase_history_blueberry))

    /**
     * The purchase list and appointment list screens share this recycler layout, so a change to it
     * affects both.
     */
    override fun getMyPurchaseListFragmentLayoutId(): Int = R.layout.fragment_history_recycler_layout_blueberry

    override fun createMyPurchaseInfoFragment(purchaseId: Int): BlueberryMyPurchaseInfoFragment = BlueberryMyPurchaseInfoFragment.newInstance(purchaseId)

    override fun getPurchaseInfoProductIngredientLayoutId(): Int = R.layout.item_purchase_info_ingredient_blueberry

    /**
     * The purchase detail product rows inflate their own layout and receive menuController, while
     * the ingredient rows above are given only a layout id.
     */
    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController):
            BlueberryMyPurchaseInfoProductViewHolder
            = BlueberryMyPurchaseInfoProductViewHolder(parent.inflate(R.layout.item_purchase_info_product_blueberry), menuController)

    /**
     * The appointment list holder follows the same pattern, inflating into the parent and
     * receiving menuController.
     */
    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController):
            BlueberryMyAppointmentListViewHolder
            = BlueberryMyAppointmentListViewHolder(parent.inflate(R.layout.item_my_appointment_blueberry), menuController)

    override fun getMyAppointmentsListFragmentLayoutId(): Int = R.layout.fragment_history_recycler_layout_blueberry

    /**
     * Staff and service rows on the appointment detail screen are layout ids only, and the caller
     * binds them.
     */
    override fun getMyAppointmentInfoStaffItemLayoutId(): Int  = R.layout.item_my_appointment_info_staff_blueberry

    override fun getMyAppointmentInfoServiceItemLayoutId(): Int = R.layout.item_my_appointment_info_service_blueberry

    override fun createMyAppointmentInfoFragment(appointmentId: Int): BlueberryMyAppointmentInfoFragment = BlueberryMyAppointmentInfoFragment.newInstance(appointmentId)

    override fun getScheduleLayoutId(): Int = R.layout.item_blueberry_schedule

    /**
     * A return type of Nothing? means null is the only possible value, so the wish list always
     * gets no item decoration from this template.
     */
    override fun getMyWishListItemDecoration(context: Context): Nothing? = null

    /**
     * The wish list and the feed list share the swipable layout, so changes to it reach both
     * screens.
     */
    override fun getMyWishListFragmentLayoutId(): Int = R.layout.fragment_swipable_layout_blueberry

    override fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryMyWishListViewHolder
            = BlueberryMyWishListViewHolder(parent.inflate(R.layout.item_my_wish_blueberry), menuController)

    override fun getMyFeedListFragmentLayoutId() = R.layout.fragment_swipable_layout_blueberry
}
