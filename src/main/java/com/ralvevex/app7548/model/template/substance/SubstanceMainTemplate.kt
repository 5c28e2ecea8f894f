/*
 * Supplies the Substance look for the app's shared screens by overriding the hooks of
 * AbstractMainTemplate, so code that holds the abstract template gets Substance fragments, list
 * view holders, layout ids and drawables without naming them. Most members are one-line factories.
 * Fragment creators forward their ids or listeners unchanged to a newInstance method. View holder
 * creators build a view with parent.inflate from a Substance layout and pass it to the holder's
 * constructor, usually along with the MenuController. The few members with real logic style
 * buttons and backgrounds from the brand gradient, taken from MenuController or from BaseContract.
 * The class declares no fields of its own.
 */
package com.ralvevex.app7548.model.template.substance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.base.BaseContract
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.about.aboutus.SubstanceAboutUsFragment
import com.ralvevex.app7548.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7548.fragment.account.editprofile.SubstanceEditProfileFragment
import com.ralvevex.app7548.fragment.account.forgotpassword.SubstanceForgotPasswordFragment
import com.ralvevex.app7548.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.app7548.fragment.account.signup.SubstanceSignUpFragment
import com.ralvevex.app7548.fragment.account.usernamephonesetter.SubstanceUserDataInputDialog
import com.ralvevex.app7548.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app7548.fragment.addon.SubstanceAddonFragment
import com.ralvevex.app7548.fragment.chat.history.SubstanceChatHistoryFragment
import com.ralvevex.app7548.fragment.chat.room.SubstanceChatRoomFragment
import com.ralvevex.app7548.fragment.chat.search.SubstanceChatSearchFragment
import com.ralvevex.app7548.fragment.events.calendar.SubstanceEventCalendarFragment
import com.ralvevex.app7548.fragment.events.details.SubstanceEventDetailsFragment
import com.ralvevex.app7548.fragment.events.list.SubstanceEventsFragment
import com.ralvevex.app7548.fragment.history.myappointmentinfo.SubstanceMyAppointmentInfoFragment
import com.ralvevex.app7548.fragment.history.mypurchaseinfo.SubstanceMyPurchaseInfoFragment
import com.ralvevex.app7548.fragment.profile.myprofile.SubstanceMyProfileFragment
import com.ralvevex.app7548.fragment.profile.userprofile.SubstanceUserProfileFragment
import com.ralvevex.app7548.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app7548.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7548.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app7548.recycler.holder.chat.message.myfile.SubstanceMySingleFileMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.mylocation.SubstanceMyLocationMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.mymessage.SubstanceMyMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.mysingleaudio.SubstanceMySingleAudioMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.mysingleimage.SubstanceMySingleImageMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.mysinglevideo.SubstanceMySingleVideoMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.somebodyfile.SubstanceSomebodySingleFileMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.somebodylocation.SubstanceSomebodyLocationMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.somebodysingleaudio.SubstanceSomebodySingleAudioMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.somebodysingleimage.SubstanceSomebodySingleImageMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.somebodysinglevideo.SubstanceSomebodySingleVideoMessageViewHolder
import com.ralvevex.app7548.recycler.holder.event.calendar.SubstanceEventCalendarItemViewHolder
import com.ralvevex.app7548.recycler.holder.history.appointment.SubstanceMyAppointmentListViewHolder
import com.ralvevex.app7548.recycler.holder.history.purchase.purchaseinfoproduct.SubstanceMyPurchaseInfoProductViewHolder
import com.ralvevex.app7548.recycler.holder.history.purchase.purchaselist.SubstanceMyPurchaseListViewHolder
import com.ralvevex.app7548.recycler.holder.history.wish.SubstanceMyWishListViewHolder
import com.ralvevex.app7548.recycler.holder.page.itemsingle.SubstanceItemSinglePageViewHolder
import com.ralvevex.app7548.util.extension.android.inflate
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.util.stylefactory.substanceButtonStrokeBg

/**
 * Every override computes its result from its arguments and resources at the moment it is called,
 * since there is no field here to keep anything between calls.
 */
class SubstanceMainTemplate : AbstractMainTemplate() {
    /**
     * with(button) makes resources and background refer to the button itself. The brand gradient
     * from menuController is turned into a drawable by substanceButtonBg, and that drawable
     * replaces whatever background the button had.
     */
    override fun initButton(button: Button, menuController: MenuController) = with(button) {
        background = resources.substanceButtonBg(menuController.brandGradient)
    }

    /**
     * Works like initButton but goes through substanceButtonStrokeBg. It also resets the text
     * colour, which initButton leaves untouched.
     */
    override fun initStrokeButton(button: Button, menuController: MenuController) = with(button) {
        background = resources.substanceButtonStrokeBg(menuController.brandGradient)
        // ContextCompat.getColor resolves the colour resource against the button's own context.
        // The text colour is therefore a fixed resource and does not follow the brand gradient.
        setTextColor(ContextCompat.getColor(context, R.color.text_primary_substance))
    }

    override fun createAddonFragment(itemId: Int) = SubstanceAddonFragment.newInstance(itemId)

    /**
     * The holder receives the inflated section view and the same menuController the caller passed
     * in.
     */
    override fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup) =
        SubstanceItemSinglePageViewHolder(parent.inflate(R.layout.item_single_page_section_substance), menuController)

    /**
     * The arguments follow the order left, top, right, bottom, so only the right position gets the
     * share selector. Each 0 clears its position. menuController is not used in this version.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController) =
        checkedTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_share_button, 0)

    override fun createEventsFragment() = SubstanceEventsFragment.newInstance()

    override fun createEventDetailsFragment(eventId: Long) = SubstanceEventDetailsFragment.newInstance(eventId)

    override fun createEventCalendarFragment() = SubstanceEventCalendarFragment.newInstance()

    /**
     * Each calendar cell holder is built from its own inflated layout and shares the caller's
     * menuController.
     */
    override fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup) =
        SubstanceEventCalendarItemViewHolder(parent.inflate(R.layout.item_event_calendar_substance), menuController)

    override fun getTabLayoutId() = R.layout.item_my_tab_category_substance

    /**
     * categoryType is ignored, so every category gets the same -1 back. Any per-category icon
     * logic has to be added here.
     */
    override fun getTabIcon(categoryType: Int) = -1

    override fun getPlaceholderImage() = R.drawable.ic_substance_placeholder

    override fun getItemTextLinkLayoutId() = R.layout.item_section_text_link_substance

    override fun getItemMultiSelectionLayoutId() = R.layout.item_multi_section_layout_substance

    /**
     * Returns the same layout as getChatSearchConversationItemLayoutId. Editing that layout
     * changes both the conversation list and the chat search results.
     */
    override fun getConversationItemLayoutId() = R.layout.item_substance_search_conversation

    override fun getScheduleLayoutId() = R.layout.item_substance_schedule

    override fun createEditProfileFragment() = SubstanceEditProfileFragment.newInstance()

    override fun createChatHistoryFragment() = SubstanceChatHistoryFragment.newInstance()

    override fun createChatSearchFragment() = SubstanceChatSearchFragment.newInstance()

    override fun getChatSearchDelimiterLayoutId() = R.layout.item_chat_search_delimeter_substance

    override fun getChatSearchUserItemLayoutId() = R.layout.item_search_user_substance

    override fun getChatSearchConversationItemLayoutId() = R.layout.item_substance_search_conversation

    /**
     * The conversationData object is handed to the chat room fragment exactly as received.
     */
    override fun createChatRoomFragment(conversationData: ChatConversationData) =
        SubstanceChatRoomFragment.newInstance(conversationData)

    override fun getChatRoomSomebodyMessageLayoutId() = R.layout.item_somebody_message_substance

    override fun getChatRoomMicroIcon() = R.drawable.ic_microphone_substance

    override fun getChatRoomAttachmentIcon() = R.drawable.ic_attachment_subsance

    override fun getChatRoomDateLayoutId() = R.layout.item_chat_date_substance

    /**
     * The single, top, middle and bottom positions for other people's messages all return one
     * drawable. Here a run of grouped incoming bubbles looks the same at every position. To shape
     * them differently, change these four returns one by one.
     */
    override fun getChatRoomOtherSingleBgDrawable() = R.drawable.chat_other_msg_bg_substance

    override fun getChatRoomOtherTopBgDrawable() = R.drawable.chat_other_msg_bg_substance

    override fun getChatRoomOtherMiddleBgDrawable() = R.drawable.chat_other_msg_bg_substance

    override fun getChatRoomOtherBottomBgDrawable() = R.drawable.chat_other_msg_bg_substance

    /**
     * The same holds for the user's own messages: all four positions share one drawable, which
     * differs from the one used for incoming bubbles.
     */
    override fun getChatRoomMineSingleBgDrawable() = R.drawable.chat_mine_msg_bg_substance

    override fun getChatRoomMineTopBgDrawable() = R.drawable.chat_mine_msg_bg_substance

    override fun getChatRoomMineMiddleBgDrawable() = R.drawable.chat_mine_msg_bg_substance

    override fun getChatRoomMineBottomBgDrawable() = R.drawable.chat_mine_msg_bg_substance

    /**
     * Takes brandColor from menuController, so incoming bubbles follow the brand colour rather
     * than a colour resource.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController) = menuController.brandColor

    /**
     * isMineMsg is ignored, so the photo is made visible on both sides of the conversation. When
     * userPhoto is null, the elvis operator yields Unit. The call then does nothing, and the
     * expression body still has a value on both paths.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) =
        userPhoto?.setVisible(true) ?: Unit

    override fun getChatRoomMessageEditTextBackground() = R.drawable.background_profile_edit_edittext_substance

    /**
     * Each getChatRoomMy holder factory takes a MessagesActionCallback and passes it to the
     * holder. The matching Somebody holders below are built with only the view and menuController,
     * so they get no such callback.
     */
    override fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup,
                onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) =
        SubstanceMyMessageViewHolder(parent.inflate(R.layout.item_my_message_substance), menuController, onMessageItemClicked)

    /**
     * Reads the dimension resource through the given context's resources on every call and returns
     * the Float that getDimension gives back.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context) =
        context.resources.getDimension(R.dimen.chat_room_message_corner_radius_substance)

    /**
     * The callback is passed after menuController, the same argument order used by every other My
     * holder constructor in this class.
     */
    override fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup,
                onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) =
        SubstanceMySingleImageMessageViewHolder(parent.inflate(R.layout.item_my_single_image_message_substance),
            menuController, onMessageItemClicked)

    /**
     * Incoming image holders take only the inflated view and menuController. The same pairing
     * repeats for audio, location, video and file below.
     */
    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup) =
        SubstanceSomebodySingleImageMessageViewHolder(parent.inflate(R.layout.item_somebody_single_image_message_substance), menuController)

    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup,
                onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) =
        SubstanceMySingleAudioMessageViewHolder(parent.inflate(R.layout.item_my_single_audio_message_substance),
            menuController, onMessageItemClicked)

    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup) =
        SubstanceSomebodySingleAudioMessageViewHolder(parent.inflate(R.layout.item_somebody_single_audio_message_substance), menuController)

    /**
     * Location messages follow the image and audio pattern: a dedicated layout per side, with the
     * callback given only to the user's own holder.
     */
    override fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup,
                onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) =
        SubstanceMyLocationMessageViewHolder(parent.inflate(R.layout.item_my_location_message_substance),
            menuController, onMessageItemClicked)

    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup) =
        SubstanceSomebodyLocationMessageViewHolder(parent.inflate(R.layout.item_somebody_location_message_substance), menuController)

    override fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup,
                onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) =
        SubstanceMySingleVideoMessageViewHolder(parent.inflate(R.layout.item_my_single_video_message_substance),
            menuController, onMessageItemClicked)

    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup) =
        SubstanceSomebodySingleVideoMessageViewHolder(parent.inflate(R.layout.item_somebody_single_video_message_substance), menuController)

    /**
     * The file holders close the set of five message kinds. Each kind has one My factory and one
     * Somebody factory, each with its own Substance layout.
     */
    override fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup,
                onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) =
        SubstanceMySingleFileMessageViewHolder(parent.inflate(R.layout.item_my_single_file_message_substance),
            menuController, onMessageItemClicked)

    override fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup) =
        SubstanceSomebodySingleFileMessageViewHolder(parent.inflate(R.layout.item_somebody_single_file_message_substance), menuController)

    /**
     * appId is forwarded to the about-us fragment without change.
     */
    override fun createAboutUsFragment(appId: Int) = SubstanceAboutUsFragment.newInstance(appId)

    override fun getAppDataLayoutId() = R.layout.item_substance_about_data

    override fun createUserNamePhonePopup() = SubstanceUserDataInputDialog.newInstance()

    override fun createLoginPopupFragment() = SubstanceLoginDialogFragment.newInstance()

    /**
     * The OnLoginCompletedListener handed in here goes directly to the sign-up fragment.
     * getWebSocialLoginFragment passes its listener on in the same way.
     */
    override fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener) =
        SubstanceSignUpFragment.newInstance(onLoginCompletedListener)

    override fun getForgotPasswordFragment() = SubstanceForgotPasswordFragment.newInstance()

    /**
     * This is the only fragment factory here whose class has no Substance prefix.
     */
    override fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener) =
        WebSocialLoginFragment.newInstance(onLoginCompletedListener)

    /**
     * with(view.resources) lets substanceButtonBg be called on the view's Resources. The gradient
     * comes from baseContract.getBrandGradient rather than a MenuController, so this works
     * wherever a BaseContract is available.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) = with(view.resources) {
        // TL_BR runs the gradient from the top-left corner to the bottom-right corner. Unlike the
        // call in initButton, this one also passes an orientation and a drawable resource.
        val gradientBg = substanceButtonBg(baseContract.getBrandGradient(),
                GradientDrawable.Orientation.TL_BR, R.drawable.background_social_login)
        // Assigning background replaces any background the view already had. Calling this again
        // simply installs a freshly built drawable.
        view.background = gradientBg
    }

    override fun createMyProfileFragment(focusTab: Int) = SubstanceMyProfileFragment.newInstance(focusTab)

    override fun createUserProfileFragment(userId: Int) = SubstanceUserProfileFragment.newInstance(userId)

    /**
     * This is the only history holder built without a MenuController. Its constructor receives
     * just the inflated purchase row.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup) =
        SubstanceMyPurchaseListViewHolder(parent.inflate(R.layout.item_purchase_history_substance))

    override fun createMyPurchaseInfoFragment(purchaseId: Int) = SubstanceMyPurchaseInfoFragment.newInstance(purchaseId)

    /**
     * The product holder gets the inflated row and the caller's menuController, like the
     * appointment and wish list holders below.
     */
    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController) =
        SubstanceMyPurchaseInfoProductViewHolder(parent.inflate(R.layout.item_purchase_info_product_substance), menuController)

    override fun getPurchaseInfoProductIngredientLayoutId() = R.layout.item_purchase_info_ingredient_substance

    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController) =
        SubstanceMyAppointmentListViewHolder(parent.inflate(R.layout.item_my_appointment_substance), menuController)

    override fun createMyAppointmentInfoFragment(appointmentId: Int) = SubstanceMyAppointmentInfoFragment.newInstance(appointmentId)

    override fun getMyAppointmentInfoServiceItemLayoutId() = R.layout.item_my_appointment_info_service_substance

    override fun getMyAppointmentInfoStaffItemLayoutId() = R.layout.item_my_appointment_info_staff_substance

    /**
     * The return type is declared nullable, though this body always builds a decorator. The result
     * of ContextCompat.getDrawable goes straight into LineDividerItemDecorator without any check.
     */
    override fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration? =
        LineDividerItemDecorator(ContextCompat.getDrawable(context, R.drawable.recycler_profile_line_divider))

    override fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController) =
        SubstanceMyWishListViewHolder(parent.inflate(R.layout.item_my_wish_substance), menuController)

    /**
     * Uses the same decorator class as the wish list but with the feed divider drawable. The
     * return type here is inferred instead of declared.
     */
    override fun createMyFeedListItemDecoration(context: Context) =
        LineDividerItemDecorator(ContextCompat.getDrawable(context,
            R.drawable.recycler_substance_feed_line_divider))

    override fun getMyWishListFragmentLayoutId() = R.layout.fragment_my_wish_substance

    /**
     * The purchase list and the appointments list share this layout, so changing it affects both
     * screens.
     */
    override fun getMyPurchaseListFragmentLayoutId() = R.layout.fragment_history_recycler_layout_substance

    override fun getMyAppointmentsListFragmentLayoutId() = R.layout.fragment_history_recycler_layout_substance

    /**
     * The feed list uses its own layout, unlike the two history lists above.
     */
    override fun getMyFeedListFragmentLayoutId() = R.layout.fragment_profile_feed_layout_substance
}
