/*
 * Declares the contract a concrete main template fulfils, so screens can get their look and parts
 * without naming concrete classes. Resource getters return layout and drawable ids. The create and
 * get methods build fragments for the account, chat, events, history, profile, add-on and about
 * screens. Factories build RecyclerView view holders for chat messages, the event calendar, and
 * the wish, purchase and appointment lists. The class holds no state and implements nothing, so
 * every behaviour comes from a subclass. Every view holder factory except
 * createPurchaseListAdapterViewHolder takes a MenuController and the parent ViewGroup.
 */
package com.ralvevex.app7548.model.template.abstracttemplate

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import com.ralvevex.app7548.activity.base.BaseContract
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app7548.fragment.account.OnLoginCompletedListener
import com.ralvevex.app7548.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app7548.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.app7548.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app7548.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.app7548.fragment.account.usernamephonesetter.BaseUserDataInputDialog
import com.ralvevex.app7548.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app7548.fragment.addon.BaseAddonFragment
import com.ralvevex.app7548.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app7548.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app7548.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app7548.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app7548.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app7548.fragment.events.list.BaseEventsFragment
import com.ralvevex.app7548.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app7548.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app7548.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app7548.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app7548.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app7548.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app7548.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app7548.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app7548.recycler.holder.event.calendar.BaseEventCalendarItemViewHolder
import com.ralvevex.app7548.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder
import com.ralvevex.app7548.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder
import com.ralvevex.app7548.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder
import com.ralvevex.app7548.recycler.holder.history.wish.BaseMyWishListViewHolder
import com.ralvevex.app7548.recycler.holder.page.itemsingle.BaseItemSinglePageViewHolder

/**
 * Every member is abstract and has no default, so an abstract member added here must be
 * implemented in each existing subclass before it compiles.
 */
abstract class AbstractMainTemplate {

    /**
     * The photo view is nullable, so implementations must accept null; isMineMsg tells them
     * whether the message is the user's own or someone else's.
     */
    abstract fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?)

    @LayoutRes abstract fun getConversationItemLayoutId(): Int
    abstract fun getForgotPasswordFragment(): BaseForgotPasswordFragment
    @LayoutRes abstract fun getAppDataLayoutId(): Int
    abstract fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): BaseSignUpFragment
    @DrawableRes abstract fun getPlaceholderImage(): Int
    @LayoutRes abstract fun getItemMultiSelectionLayoutId(): Int
    @LayoutRes abstract fun getItemTextLinkLayoutId(): Int
    @LayoutRes abstract fun getTabLayoutId(): Int
    abstract fun getTabIcon(categoryType: Int): Int
    @DrawableRes abstract fun getChatRoomAttachmentIcon(): Int
    @DrawableRes abstract fun getChatRoomMicroIcon(): Int
    /**
     * This is the only chat-room style getter that receives a Context, and it returns a Float
     * rather than a resource id.
     */
    abstract fun getChatRoomImgCornerRadiusDp(context: Context): Float
    @DrawableRes abstract fun getChatRoomMessageEditTextBackground(): Int
    /**
     * The eight bubble backgrounds come in pairs for mine and other: a single one, plus top,
     * middle and bottom ones.
     */
    @DrawableRes abstract fun getChatRoomMineSingleBgDrawable(): Int
    @DrawableRes abstract fun getChatRoomOtherSingleBgDrawable(): Int
    @DrawableRes abstract fun getChatRoomMineTopBgDrawable(): Int
    @DrawableRes abstract fun getChatRoomMineMiddleBgDrawable(): Int
    @DrawableRes abstract fun getChatRoomMineBottomBgDrawable(): Int
    @DrawableRes abstract fun getChatRoomOtherTopBgDrawable(): Int
    @DrawableRes abstract fun getChatRoomOtherMiddleBgDrawable(): Int
    @DrawableRes abstract fun getChatRoomOtherBottomBgDrawable(): Int
    abstract fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup): BaseItemSinglePageViewHolder
    abstract fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment
    @LayoutRes abstract fun getMyFeedListFragmentLayoutId(): Int
    @LayoutRes abstract fun getChatRoomSomebodyMessageLayoutId(): Int
    /**
     * This getter is not annotated as a resource, so lint does not check it, and its value depends
     * on the MenuController passed in.
     */
    abstract fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int
    abstract fun getChatSearchConversationItemLayoutId(): Int
    abstract fun getChatSearchDelimiterLayoutId(): Int
    abstract fun getChatSearchUserItemLayoutId(): Int
    @LayoutRes abstract fun getChatRoomDateLayoutId(): Int
    @LayoutRes abstract fun getMyAppointmentsListFragmentLayoutId(): Int
    @LayoutRes abstract fun getMyWishListFragmentLayoutId(): Int
    @LayoutRes abstract fun getMyPurchaseListFragmentLayoutId(): Int
    @LayoutRes abstract fun getMyAppointmentInfoStaffItemLayoutId(): Int
    @LayoutRes abstract fun getMyAppointmentInfoServiceItemLayoutId(): Int

    @LayoutRes abstract fun getPurchaseInfoProductIngredientLayoutId(): Int
    /**
     * The return type is nullable, so callers must handle null here, while
     * createMyFeedListItemDecoration must always return a decoration.
     */
    abstract fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration?
    abstract fun createMyFeedListItemDecoration(context: Context): RecyclerView.ItemDecoration
    @LayoutRes abstract fun getScheduleLayoutId(): Int

    /**
     * Holders for the user's own messages take a MessagesActionCallback; their "somebody"
     * counterparts take none.
     */
    abstract fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMyLocationMessageViewHolder
    abstract fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodyLocationMessageViewHolder

    /**
     * Audio messages follow the same pattern: the own-message holder takes the callback, the
     * other-user holder does not.
     */
    abstract fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleAudioMessageViewHolder
    abstract fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleAudioMessageViewHolder

    abstract fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleVideoMessageViewHolder

    abstract fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleVideoMessageViewHolder

    abstract fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleFileMessageViewHolder

    abstract fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleFileMessageViewHolder

    /**
     * The image holders use the same split between a callback for own messages and none for
     * others.
     */
    abstract fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleImageMessageViewHolder

    abstract fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleImageMessageViewHolder

    /**
     * Text messages from other users get a layout id and a background colour here rather than a
     * holder factory.
     */
    abstract fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMyMessageViewHolder

    abstract fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup): BaseEventCalendarItemViewHolder

    /**
     * Parent comes before menuController here and in the next factories, the reverse of the chat
     * holder factories.
     */
    abstract fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyWishListViewHolder

    abstract fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyPurchaseInfoProductViewHolder

    /**
     * This is the only view holder factory that receives no MenuController.
     */
    abstract fun createPurchaseListAdapterViewHolder(parent: ViewGroup): BaseMyPurchaseListViewHolder
    abstract fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyAppointmentListViewHolder
    /**
     * Purchase and appointment ids are Int, while event ids (next line) are Long, so callers must
     * pass the matching type.
     */
    abstract fun createMyPurchaseInfoFragment(purchaseId: Int): BaseMyPurchaseInfoFragment
    abstract fun createEventDetailsFragment(eventId: Long): BaseEventDetailsFragment
    abstract fun createEventsFragment(): BaseEventsFragment

    abstract fun createLoginPopupFragment(): BaseLoginDialogFragment

    abstract fun createChatHistoryFragment(): BaseChatHistoryFragment
    abstract fun createChatSearchFragment(): BaseChatSearchFragment
    /**
     * The chat room fragment is built from a full ChatConversationData rather than an id.
     */
    abstract fun createChatRoomFragment(conversationData: ChatConversationData): BaseChatRoomFragment
    abstract fun createEventCalendarFragment(): BaseEventCalendarFragment
    abstract fun createUserNamePhonePopup(): BaseUserDataInputDialog
    /**
     * Returns nothing and works only by changing the given view, with the BaseContract passed
     * along for the implementation to use.
     */
    abstract fun loadViewBackground(view: View, baseContract: BaseContract)

    /**
     * Like initButton and initStrokeButton, this configures an existing view in place rather than
     * creating one.
     */
    abstract fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController)
    abstract fun createMyAppointmentInfoFragment(appointmentId: Int): BaseMyAppointmentInfoFragment

    abstract fun createEditProfileFragment(): BaseEditProfileFragment

    abstract fun createAboutUsFragment(appId: Int): BaseAboutUsFragment
    abstract fun initButton(button: Button, menuController: MenuController)
    abstract fun initStrokeButton(button: Button, menuController: MenuController)
    abstract fun createAddonFragment(itemId: Int): BaseAddonFragment

    /**
     * Kotlin forbids overrides from redeclaring a default value, so every implementation inherits
     * focusTab = 0 for calls that omit the argument.
     */
    abstract fun createMyProfileFragment(focusTab: Int = 0): BaseMyProfileFragment

    abstract fun createUserProfileFragment(userId: Int): BaseUserProfileFragment
}
