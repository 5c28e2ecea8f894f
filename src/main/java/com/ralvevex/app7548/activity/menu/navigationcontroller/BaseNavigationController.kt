/*
 * Routes every screen change of the menu activity. Most go methods ask a template on the
 * MenuController for a fragment and pass it, with a tag, to the abstract replaceFragment,
 * replaceFragmentWithTransition or openDrawerFragment. Subclasses implement those, and the execute
 * helpers at the end commit into R.id.fragment_container. The constructor registers the controller
 * as a back stack listener, so each push or pop re-runs updateMenuState and lets the visible
 * fragment turn the drawer on or off through actionBarController. Drawer selections are built as
 * Runnables by getDrawerRunnables; whatever sits in pendingFragmentRunnable is run and cleared
 * when the menu reports it has closed. Intents built with createNotificationExtras are decoded by
 * handleNotificationIntent into purchase, booking or chat screens.
 */
package com.ralvevex.app7548.activity.menu.navigationcontroller

import android.arch.lifecycle.Lifecycle
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.support.annotation.CallSuper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import android.transition.Fade
import android.view.View
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.FullscreenExoVideoPlayerActivity
import com.ralvevex.app7548.activity.FullscreenImageActivity
import com.ralvevex.app7548.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app7548.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app7548.activity.menu.MenuActivity
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.activity.menu.NavigationController
import com.ralvevex.app7548.activity.menu.actionbarcontroller.BaseActionBarController
import com.ralvevex.app7548.component.notification.NotificationIds
import com.ralvevex.app7548.fragment.PdfViewFragment
import com.ralvevex.app7548.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app7548.fragment.account.MyAccountFragment
import com.ralvevex.app7548.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app7548.fragment.account.mysettings.MySettingsFragment
import com.ralvevex.app7548.fragment.addon.BaseAddonFragment
import com.ralvevex.app7548.fragment.booking.additionalservices.VioletBookingAdditionalServicesFragment
import com.ralvevex.app7548.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app7548.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app7548.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app7548.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app7548.fragment.changepassword.SubstanceChangePasswordFragment
import com.ralvevex.app7548.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app7548.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app7548.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app7548.fragment.comments.BaseCommentsFragment
import com.ralvevex.app7548.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app7548.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app7548.fragment.events.list.BaseEventsFragment
import com.ralvevex.app7548.fragment.feed.likes.FeedLikesFragment
import com.ralvevex.app7548.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app7548.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app7548.fragment.feed.report.ReportFeedFragment
import com.ralvevex.app7548.fragment.gallery.albums.BaseGalleryAlbumsFragment
import com.ralvevex.app7548.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app7548.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app7548.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app7548.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app7548.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app7548.fragment.shop.WebPaymentApprovedFragment
import com.ralvevex.app7548.fragment.shop.WebPaymentFragment
import com.ralvevex.app7548.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app7548.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app7548.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app7548.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.app7548.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app7548.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app7548.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.app7548.model.account.User
import com.ralvevex.app7548.model.booking.BookingService
import com.ralvevex.app7548.model.booking.CalendarItem
import com.ralvevex.app7548.model.chat.ChatInitialMessage
import com.ralvevex.app7548.model.chat.chatconversationdata.chatRoomWithAdmin
import com.ralvevex.app7548.model.chat.chatconversationdata.existedChatRoomWithUser
import com.ralvevex.app7548.model.chat.chatconversationdata.initialChatRoomWithUser
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7548.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7548.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app7548.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app7548.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.model.file.geekFile.GeekFile
import com.ralvevex.app7548.model.gallery.Album
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.model.settings.NavigationItem
import com.ralvevex.app7548.model.shop.ShopCategoryModel
import com.ralvevex.app7548.model.shop.productdetails.Description
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.util.clearCookies
import com.ralvevex.app7548.util.compareTag
import com.ralvevex.app7548.util.listener.OnBackPressListener
import com.ralvevex.app7548.view.animation.DetailsTransition
import com.ralvevex.app7548.view.dialog.RateDialogHelper

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * The class carries one navigation entry point per screen, so the function-count check is silenced
 * for the whole class rather than split across types.
 */
@Suppress("TooManyFunctions")
abstract class BaseNavigationController(val activity: MenuActivity, val drawer: DrawerLayout) :
        NavigationController, FragmentManager.OnBackStackChangedListener, BaseActionBarController.OnMenuClosedListener {

    /**
     * The notification keys and the default type are shared by createNotificationExtras, which
     * writes them, and handleNotificationIntent, which reads them; changing one key without the
     * other would make every notification tap fall back to the default branch.
     */
    companion object {
        private const val TAG = "BaseNavigationController"

        /**
         * Returned by getInt when the type extra is absent, so intents with extras but no
         * notification type are routed to handleNotificationDefaultType, which dispatches on the
         * intent action instead.
         */
        private const val NOTIFICATION_TYPE_DEFAULT_VALUE = -1

        private const val NOTIFICATION_TYPE_EXTRA = "NOTIFICATION_TYPE_EXTRA"
        private const val NOTIFICATION_DATA = "NOTIFICATION_DATA"
        private const val NOTIFICATION_ID = "NOTIFICATION_ID"

        /**
         * Builds the extras that handleNotificationIntent later decodes; data and id may be null
         * and are stored as null. For example
         * createNotificationExtras(NotificationIds.COMPLETED_BOOKING, null, null) put on the
         * activity intent makes handleNotificationIntent call goMyBookings.
         */
        fun createNotificationExtras(type: Int, data: String?, id: String?): Bundle =
                Bundle().apply {
                    putInt(NOTIFICATION_TYPE_EXTRA, type)
                    putString(NOTIFICATION_DATA, data)
                    putString(NOTIFICATION_ID, id)
                }
    }

    /**
     * The activity must also implement MenuController; otherwise this cast throws
     * ClassCastException while the controller is being constructed. All templates, managers and
     * configs used below come through this reference.
     */
    protected val menuController: MenuController = activity as MenuController
    /**
     * The single FragmentManager that every lookup and transaction in this class uses, so the
     * container lookups always see what the execute helpers committed.
     */
    internal val fragmentManager: FragmentManager = activity.supportFragmentManager

    /**
     * Nullable until something assigns it; while it is null, updateMenuState skips turnOn and
     * turnOff through the safe calls but still invalidates the options menu.
     */
    internal var actionBarController: BaseActionBarController? = null

    /**
     * Holds at most one deferred navigation; onMenuClosed runs it once and then clears it, so a
     * later close does not repeat the same screen change.
     */
    internal var pendingFragmentRunnable: Runnable? = null

    /**
     * Runs in the base constructor, before any subclass initializers, so back stack changes are
     * observed from the first transaction onward.
     */
    init {
        fragmentManager.addOnBackStackChangedListener(this)

        // Popups are refreshed from the stored app config once per controller; the drawer
        // Runnables later ask popupService whether to show one for the selected menu type.
        val popupService = menuController.popupService
        val popups = menuController.appConfigStorage().appPopups()
        popupService.updatePopups(popups)
    }

    /**
     * Posts UpdateMenuAdapterEvent only when no chat history, chat search or chat room fragment is
     * in the container. For example, with the news feed visible, an incoming message triggers the
     * menu refresh; with a chat room open, nothing is posted here.
     */
    fun onChatMessageReceived() {
        val applicantFragment = fragmentManager.findFragmentById(R.id.fragment_container)
        if (applicantFragment !is BaseChatHistoryFragment
                && applicantFragment !is BaseChatSearchFragment
                && applicantFragment !is BaseChatRoomFragment) {
            EventBus.getDefault().post(UpdateMenuAdapterEvent())
        }
    }

    /**
     * Unread state is cleared only when a chat room fragment is the one in the container;
     * conversationId is passed through as given, null included, and the menu is then told to
     * refresh its counts.
     */
    fun onChatRoomOpened(conversationId: String?) {
        val fragment = fragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment is BaseChatRoomFragment) {
            menuController.unreadMessagesConfig.removeUnreadChat(conversationId)
            EventBus.getDefault().post(UpdateMenuAdapterEvent())
        }
    }

    /**
     * Called after each back stack change, including every pop queued by goHomePage, so the drawer
     * state always follows the fragment now on top.
     */
    override fun onBackStackChanged() {
        Timber.d("onBackStackChanged")
        updateMenuState()
    }

    /**
     * Fragments that do not implement OnDrawerOptionEnabled leave the drawer in whatever state it
     * was, and the options menu is not invalidated for them.
     */
    fun updateMenuState() {
        val applicantFragment = fragmentManager.findFragmentById(R.id.fragment_container)
        if (applicantFragment is OnDrawerOptionEnabled) {
            Timber.d("updateMenuState, instanceof OnDrawerOptionEnabled")
            if (applicantFragment.isDrawerEnabled) {
                actionBarController?.turnOn()
            } else {
                actionBarController?.turnOff()
            }
            activity.invalidateOptionsMenu()
        }
    }

    /**
     * Returns a Runnable that is not yet executed, or null for menu types not listed, so the
     * caller decides when the navigation happens. Each Runnable opens its screen through
     * openDrawerFragment and then asks popupService to show a popup for the same type. itemId is
     * used only by ADDONS.
     */
    override fun getDrawerRunnables(type: NavigationItem.MenuType, itemId: Int, addToBackStack: Boolean) =
            when (type) {
                NavigationItem.MenuType.FEED -> Runnable {
                    openDrawerFragment(menuController.feedTemplate.createFeedFragment(), addToBackStack,
                            BaseNewsFeedFragment.TAG)
                    menuController.popupService.runPopupIfNeed(type)
                }

                NavigationItem.MenuType.SHOP -> Runnable {
                    openDrawerFragment(menuController.shopTemplate.createCategoriesFragment(), addToBackStack,
                            BaseShopCategoriesFragment.TAG)
                    menuController.popupService.runPopupIfNeed(type)
                }

                NavigationItem.MenuType.MY_ACCOUNT -> Runnable {
                    openDrawerFragment(menuController.mainTemplate.createMyProfileFragment(), addToBackStack,
                            BaseMyProfileFragment.TAG)
                    menuController.popupService.runPopupIfNeed(type)
                }

                NavigationItem.MenuType.ABOUT -> Runnable {
                    openDrawerFragment(menuController.mainTemplate.createAboutUsFragment(menuController.appId()),
                            addToBackStack, BaseAboutUsFragment.TAG)
                    menuController.popupService.runPopupIfNeed(type)
                }

                NavigationItem.MenuType.GALLERY -> Runnable {
                    // App settings are read when the Runnable runs, not when it is created, so a
                    // settings change between building and running the Runnable is honoured.
                    val appSettings = menuController.appConfigStorage().appSettings()
                    if (appSettings.isAlbumsOnlyShown) {
                        openDrawerFragment(menuController.galleryTemplate.getGalleryAlbumsFragment(), addToBackStack,
                                BaseGalleryAlbumsFragment.TAG)
                    } else {
                        // A null album asks the template for the files screen without a specific
                        // album; the albums branch uses a different tag, so the two variants are
                        // told apart by tag.
                        openDrawerFragment(menuController.galleryTemplate.createGalleryFilesFragment(null),
                                addToBackStack, BaseGalleryFilesFragment.TAG)
                    }
                    menuController.popupService.runPopupIfNeed(type)
                }

                NavigationItem.MenuType.CHAT -> Runnable {
                    openDrawerFragment(menuController.mainTemplate.createChatHistoryFragment(),
                            addToBackStack, BaseChatHistoryFragment.TAG)
                    menuController.popupService.runPopupIfNeed(type)
                }

                NavigationItem.MenuType.MY_SETTINGS -> Runnable {
                    openDrawerFragment(MySettingsFragment.newInstance(), addToBackStack, MySettingsFragment.TAG)
                    menuController.popupService.runPopupIfNeed(type)
                }

                NavigationItem.MenuType.BOOKING -> Runnable {
                    openDrawerFragment(menuController.bookingTemplate.createCategoryFragment(), addToBackStack,
                            BaseBookingCategoryFragment.TAG)
                    menuController.popupService.runPopupIfNeed(type)
                }

                NavigationItem.MenuType.EVENTS -> Runnable {
                    openDrawerFragment(menuController.mainTemplate.createEventsFragment(), addToBackStack,
                            BaseEventsFragment.TAG)
                    menuController.popupService.runPopupIfNeed(type)
                }

                NavigationItem.MenuType.ADDONS -> Runnable {
                    // itemId picks which addon screen is created; the tag is the same for every
                    // addon.
                    openDrawerFragment(menuController.mainTemplate.createAddonFragment(itemId),
                            addToBackStack, BaseAddonFragment.TAG)
                    menuController.popupService.runPopupIfNeed(type)
                }

                else -> null
            }

    /**
     * Differs from goMyBookings only in the argument given to createMyProfileFragment; both push a
     * screen tagged BaseMyProfileFragment.TAG onto the back stack.
     */
    private fun goMyPurchases() {
        Timber.d("goMyPurchases")
        val myPurchasesFragment = menuController.mainTemplate.createMyProfileFragment(1)
        replaceFragment(myPurchasesFragment, true, BaseMyProfileFragment.TAG, true)
    }

    private fun goMyBookings() {
        Timber.d("goMyBookings")
        val myBookingsFragment = menuController.mainTemplate.createMyProfileFragment(2)
        replaceFragment(myBookingsFragment, true, BaseMyProfileFragment.TAG, true)
    }

    override fun goMyCart() {
        Timber.d("goMyCart")
        // The cart is read from productCartManager at call time and handed to the template, as in
        // goFinalize.
        val fragment = menuController.shopTemplate.createCartFragment(menuController.productCartManager.cart())
        replaceFragment(fragment, true, BaseCartFragment.TAG, true)
    }

    /**
     * A null intent or an intent without extras is ignored. The type picks the branch: the four
     * purchase status types open purchases, the four booking types open bookings, a new feed is
     * only logged, and a missing type falls to the action-based default. Any other type does
     * nothing.
     */
    fun handleNotificationIntent(intent: Intent?) {
        if (intent != null && intent.extras != null) {
            val type = intent.extras!!.getInt(NOTIFICATION_TYPE_EXTRA, NOTIFICATION_TYPE_DEFAULT_VALUE)
            val data = intent.extras!!.getString(NOTIFICATION_DATA)
            val id = intent.extras!!.getString(NOTIFICATION_ID)
            Timber.d("handleNotificationIntent, type<%d>, data<%s>, id<%s>", type, data, id)
            when (type) {
                NOTIFICATION_TYPE_DEFAULT_VALUE ->
                    handleNotificationDefaultType(intent)

                NotificationIds.CHANGE_PURCHASE_STATUS_TO_RETURNED_ONLY_BY_CREDIT_CART,
                NotificationIds.CHANGE_PURCHASE_STATUS_TO_IN_PROGRESS,
                NotificationIds.CHANGE_PURCHASE_STATUS_TO_DELIVERED,
                NotificationIds.CHANGE_PURCHASE_STATUS_TO_RETURNED ->
                    goMyPurchases()

                NotificationIds.REMINDER_FOR_BOOKING, NotificationIds.CANCEL_BOOKING,
                NotificationIds.COMPLETED_BOOKING, NotificationIds.NEW_BOOKING_BY_ADMIN ->
                    goMyBookings()

                NotificationIds.NEW_FEED_BY_ADMIN_OR_SUPER ->
                    Timber.tag(TAG).v("NEW_FEED_BY_ADMIN_OR_SUPER")
            }
        }
    }

    /**
     * Only the chat notification action navigates: its ChatMessage extra is turned into a
     * conversation by fromMessage and opened with goExistedChatRoom, which pushes a new chat room.
     * Other actions are only logged.
     */
    private fun handleNotificationDefaultType(intent: Intent) {
        when (intent.action) {
            "ACTION_CHAT_NOTIFICATION_OPENED" -> {
                Timber.tag(TAG).v("ACTION_CHAT_NOTIFICATION_OPENED")
                val message = intent.getParcelableExtra<Parcelable>("CHAT_MESSAGE_EXTRA") as ChatMessage
                val conversation = fromMessage(message)
                goExistedChatRoom(conversation)
            }

            else -> Timber.tag(TAG).v("handleNotificationIntent, action " + intent.action)
        }
    }

    /**
     * If the visible screen is one of the listed account, profile, chat, booking or event screens,
     * it is popped before the login screen is shown, so it is not left underneath; goLoginSignIn
     * runs in every case.
     */
    fun onUnauthorizedReceived() {
        Timber.d("onUnauthorizedReceived")
        val currentFragment = fragmentManager.findFragmentById(R.id.fragment_container)
        if (currentFragment != null) {
            // A fragment added without a tag has a null tag, which is replaced by an empty string
            // before compareTag is called.
            val currentFragmentTag = currentFragment.tag ?: ""
            if (compareTag(currentFragmentTag, MyAccountFragment.TAG, BaseMyProfileFragment.TAG,
                            BaseUserProfileFragment.TAG, BaseChatHistoryFragment.TAG, BaseChatRoomFragment.TAG,
                            BaseBookingCategoryFragment.TAG, BaseBookingCalendarFragment.TAG,
                            BaseEventCalendarFragment.TAG)) {
                fragmentManager.popBackStack()
            }
        }
        goLoginSignIn()
    }

    /**
     * Does nothing unless the activity is at least STARTED. The entry count is read once, and one
     * popBackStack is queued per entry; with three entries, three pops are queued, leaving only
     * the fragment that was never added to the back stack.
     */
    override fun goHomePage() {
        Timber.d("goHomePage")
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        activity.invalidateOptionsMenu()
        for (i in 0 until fragmentManager.backStackEntryCount) {
            fragmentManager.popBackStack()
        }
    }

    override fun goPdfView(pdfFileName: String, title: String) {
        Timber.d("goPdfView, pdfFileName " + pdfFileName)
        replaceFragment(PdfViewFragment.newInstance(pdfFileName, title), true, PdfViewFragment.TAG, true)
    }

    /**
     * When no user is logged in, loggedUserId is null and every id opens the other-user profile.
     * With loggedUserId 42, goProfile(42) opens the own profile and goProfile(7) opens user 7.
     */
    override fun goProfile(profileId: Int) {
        val loggedUserId = menuController.loggedUserId
        Timber.d("goProfile, profileId " + profileId + ", myId " + loggedUserId)
        if (loggedUserId != null && profileId == loggedUserId) {
            val fragment = menuController.mainTemplate.createMyProfileFragment()
            replaceFragment(fragment, true, BaseMyProfileFragment.TAG, true)
        } else {
            val fragment = menuController.mainTemplate.createUserProfileFragment(profileId)
            replaceFragment(fragment, true, BaseUserProfileFragment.TAG, true)
        }
    }

    /**
     * Makes the same own-or-other profile choice as goProfile, but shares userPhoto into the new
     * screen under the transition name taken from resources, through
     * replaceFragmentWithTransition.
     */
    override fun goProfileWithTransition(profileId: Int, userPhoto: ImageView) {
        val loggedUserId = menuController.loggedUserId
        Timber.d("goProfileWithTransition, profileId " + profileId + ", myId " + loggedUserId)
        if (loggedUserId != null && profileId == loggedUserId) {
            val fragment = menuController.mainTemplate.createMyProfileFragment()
            replaceFragmentWithTransition(fragment, BaseMyProfileFragment.TAG, userPhoto,
                    activity.getString(R.string.transition_name_user_photo_image))
        } else {
            val fragment = menuController.mainTemplate.createUserProfileFragment(profileId)
            replaceFragmentWithTransition(fragment, BaseUserProfileFragment.TAG, userPhoto,
                    activity.getString(R.string.transition_name_user_photo_image))
        }
    }

    override fun goEditProfile() {
        Timber.d("goEditProfile")
        val fragment = menuController.mainTemplate.createEditProfileFragment()
        replaceFragment(fragment, true, BaseEditProfileFragment.TAG, true)
    }

    override fun goChangePassword() {
        Timber.d("goChangePassword")
        replaceFragment(SubstanceChangePasswordFragment.newInstance(), true,
                SubstanceChangePasswordFragment.TAG, true)
    }

    override fun goEditProfileAfterLogin() {
        Timber.d("goEditProfileAfterLogin")
        val fragment = MyAccountFragment.newEditProfileInstance()
        replaceFragment(fragment, true, MyAccountFragment.TAG, true)
    }

    override fun goMySettings() {
        Timber.d("goMySettings")
        val fragment = MySettingsFragment.newInstance()
        replaceFragment(fragment, true, MySettingsFragment.TAG, true)
    }

    override fun goMySettingsAfterLogin() {
        Timber.d("goMySettingsAfterLogin")
        val fragment = MyAccountFragment.newMySettingsInstance()
        replaceFragment(fragment, true, MyAccountFragment.TAG, true)
    }

    /**
     * When a token exists, the session is logged out first and the login variant is shown;
     * otherwise the sign-in variant is shown. Both use MyAccountFragment.TAG, so later tag checks
     * such as the one in onUnauthorizedReceived treat them alike.
     */
    override fun goLoginSignIn() {
        Timber.d("goLoginSignIn")
        val accountManager = menuController.accountManager
        if (accountManager.isTokenExist) {
            LoggedUserSessionHelper.logOutUser(menuController.accountManager)
            val signInLoginFragment = MyAccountFragment.newLoginInstance()
            replaceFragment(signInLoginFragment, true, MyAccountFragment.TAG, true)
        } else {
            val signInFragment = MyAccountFragment.newSignInInstance()
            replaceFragment(signInFragment, true, MyAccountFragment.TAG, true)
        }
    }

    /**
     * Clears the activity's cookies and asks the MenuController to unregister the device token; no
     * screen change happens here.
     */
    override fun goLogOut() {
        Timber.d("goLogOut")
        clearCookies(activity)
        menuController.onUnregisterDeviceToken()
    }

    override fun goNewPost() {
        Timber.d("goNewPost")
        val fragment = menuController.feedTemplate.createNewPostFragment()
        replaceFragment(fragment, true, BaseNewPostFragment.TAG, true)
    }

    override fun goEditPost(feed: FeedModel) {
        Timber.d("goEditPost, feed " + feed)
        val fragment = menuController.feedTemplate.createEditPostFragment(feed)
        replaceFragment(fragment, true, BaseNewPostFragment.TAG, true)
    }

    override fun goComments(feedModel: FeedModel) {
        Timber.d("goComments, feedModel " + feedModel)
        replaceFragment(menuController.feedTemplate.createCommentsFragment(feedModel), true,
                BaseCommentsFragment.TAG, true)
    }

    override fun goComments(galleryItem: AlbumFile) {
        Timber.d("goComments, galleryItem " + galleryItem)
        replaceFragment(menuController.galleryTemplate.createCommentsFragment(galleryItem), true,
                BaseCommentsFragment.TAG, true)
    }

    override fun goFeedReport(feedId: Int) {
        Timber.d("goFeedReport, " + feedId)
        replaceFragment(ReportFeedFragment.newInstance(feedId), true, ReportFeedFragment.TAG, true)
    }

    override fun goFeedLikes(feedId: Int) {
        Timber.d("goFeedLikes, feedId " + feedId)
        replaceFragment(FeedLikesFragment.newInstance(feedId), true, FeedLikesFragment.TAG, true)
    }

    /**
     * The image is prefetched before the fullscreen activity starts, so the download is already
     * under way when that screen opens; goVideoFullScreen does the same for the preview image.
     */
    override fun goImageFullScreen(sharedImage: ImageView?, imageName: String?) {
        Timber.d("goImageFullScreen, imageName " + imageName)
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)
        FullscreenImageActivity.show(activity, sharedImage, imageName)
    }

    override fun goVideoFullScreen(sharedImage: ImageView?, imageName: String?, videoName: String?) {
        Timber.d("goVideoFullScreen, imageName " + imageName + ", videoName " + videoName)
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)
        FullscreenExoVideoPlayerActivity.start(activity, sharedImage, imageName, videoName)
    }

    /**
     * A category with subcategories opens another categories level tagged with its id, so nested
     * levels get distinct tags; for category id 7 the tag is BaseShopCategoriesFragment.TAG
     * followed by 7. A null category, or one without subcategories, opens the product list
     * instead.
     */
    override fun goShopCategory(category: ShopCategoryModel?) {
        Timber.d("goShopCategory, " + category)
        if (category != null && category.isAnySubCategory) {
            replaceFragment(menuController.shopTemplate.createCategoriesFragment(category), true,
                    BaseShopCategoriesFragment.TAG + category.id, true)
        } else {
            replaceFragment(menuController.shopTemplate.createProductListFragment(category), true,
                    BaseProductListFragment.TAG, true)
        }
    }

    override fun goShopCategory() {
        replaceFragment(menuController.shopTemplate.createCategoriesFragment(), true,
                BaseShopCategoriesFragment.TAG, true)
    }

    override fun goAboutProduct(aboutProductModelList: ArrayList<Description>) {
        replaceFragment(menuController.shopTemplate.createAboutProductFragment(aboutProductModelList), true,
                BaseAboutProductFragment.TAG, true)
    }

    /**
     * Activity options for a shared element are built only when a view to share is given;
     * otherwise the gallery starts with a plain startActivity.
     */
    override fun goFullScreenGallery(sharedImage: ImageView?, files: ArrayList<GeekFile>, position: Int) {
        Timber.d("goFullScreenGallery, " + files + ", position " + position)
        val fullscreenIntent = menuController.shopTemplate.createFullscreenImageGalleryIntent(activity, files, position)
        if (sharedImage != null) {
            activity.startActivity(fullscreenIntent, BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
        } else {
            activity.startActivity(fullscreenIntent)
        }
    }

    /**
     * Among the calls in this class, this is the only replaceFragment call that passes false for
     * checkIfExist; every other one passes true.
     */
    override fun goProductDetails(id: Int) {
        replaceFragment(menuController.shopTemplate.createProductDetailsFragment(id), true,
                BlueberryProductDetailsFragment.TAG, false)
    }

    override fun goSubProducts(product: ProductModel) {
        Timber.d("goSubProducts(product, subProducts)")
        replaceFragment(menuController.shopTemplate.createIngredientsListFragment(product), true,
                BlueberryIngredientsListFragment.TAG, true)
    }

    override fun goFinalize() {
        Timber.d("goFinalize")
        replaceFragment(menuController.shopTemplate.createFinalizePurchaseFragment(
                        menuController.productCartManager.cart()), true,
                BaseFinalizePurchaseFragment.TAG, true)
    }

    override fun goWebPayment(url: String, fromShop: Boolean) {
        Timber.d("goWebPayment " + url)
        replaceFragment(WebPaymentFragment.newInstance(url, fromShop), true, WebPaymentFragment.TAG, true)
    }

    override fun goWebPaymentApproved(fromShop: Boolean) {
        Timber.d("goWebPaymentApproved")
        replaceFragment(WebPaymentApprovedFragment.newInstance(fromShop), true, WebPaymentApprovedFragment.TAG, true)
    }

    override fun goGalleryAlbum(album: Album) {
        Timber.d("goGalleryAlbum, " + album)
        val galleryTemplate = menuController.galleryTemplate
        replaceFragment(galleryTemplate.createGalleryFilesFragment(album), true,
                BaseGalleryFilesFragment.TAG, true)
    }

    override fun goGalleryItem(items: List<AlbumFile>, position: Int) {
        Timber.d("goGalleryItem, position " + position)
        val galleryTemplate = menuController.galleryTemplate
        replaceFragment(galleryTemplate.createGalleryPagerFragment(items, position), true,
                BaseGalleryPagerFragment.TAG, true)
    }

    override fun goAdminChatRoom() {
        Timber.d("goAdminChatRoom")
        goAdminChatRoom(null)
    }

    /**
     * The admin display name comes from the SUPPORT string resource; a null initialMessage opens
     * the admin room without a prefilled message, which is what the no-argument overload does.
     */
    override fun goAdminChatRoom(initialMessage: ChatInitialMessage?) {
        Timber.d("goAdminChatRoom <" + initialMessage + ">")
        val adminName = activity.getString(R.string.SUPPORT)
        val data = chatRoomWithAdmin(adminName, initialMessage)
        val fragment = menuController.mainTemplate.createChatRoomFragment(data)
        replaceFragment(fragment, true, BaseChatRoomFragment.TAG, true)
    }

    override fun goChatSearch() {
        Timber.d("goChatSearch")
        val fragment = menuController.mainTemplate.createChatSearchFragment()
        replaceFragment(fragment, true, BaseChatSearchFragment.TAG, true)
    }

    /**
     * Both goInitialChatRoom overloads build a new room for a user from a different model and push
     * it under the same chat room tag.
     */
    override fun goInitialChatRoom(user: NewUserConversationModel) {
        Timber.d("goInitialChatRoom, " + user)
        val data = initialChatRoomWithUser(user)
        val fragment = menuController.mainTemplate.createChatRoomFragment(data)
        replaceFragment(fragment, true, BaseChatRoomFragment.TAG, true)
    }

    override fun goInitialChatRoom(user: User) {
        Timber.d("goInitialChatRoom, " + user)
        val data = initialChatRoomWithUser(user)
        val fragment = menuController.mainTemplate.createChatRoomFragment(data)
        replaceFragment(fragment, true, BaseChatRoomFragment.TAG, true)
    }

    /**
     * Opens a room that already exists for the conversation, passing the fixed display name given
     * here; handleNotificationDefaultType also routes chat notifications through this method.
     */
    override fun goExistedChatRoom(conversation: ChatConversationModel) {
        Timber.d("goExistedChatRoom, " + conversation)
        val data = existedChatRoomWithUser(conversation, "Support")
        val fragment = menuController.mainTemplate.createChatRoomFragment(data)
        replaceFragment(fragment, true, BaseChatRoomFragment.TAG, true)
    }

    override fun goAppointmentInfo(appointmentId: Int) {
        Timber.d("goAppointmentInfo, " + appointmentId)
        replaceFragment(menuController.mainTemplate.createMyAppointmentInfoFragment(appointmentId),
                true, BaseMyAppointmentInfoFragment.TAG, true)
    }

    override fun goPurchaseInfo(id: Int) {
        Timber.d("goPurchaseInfo, " + id)
        replaceFragment(menuController.mainTemplate.createMyPurchaseInfoFragment(id),
                true, BaseMyPurchaseInfoFragment.TAG, true)
    }

    /**
     * eventId must not be null: the !! in the log line throws before any navigation happens.
     */
    override fun goEventDetails(eventId: Long?) {
        Timber.d("goEventDetails, eventId = " + eventId!!)
        replaceFragment(menuController.mainTemplate.createEventDetailsFragment(eventId),
                true, BaseEventDetailsFragment.TAG, true)
    }

    override fun goEventsCalendar() {
        Timber.d("goEventsCalendar")
        replaceFragment(menuController.mainTemplate.createEventCalendarFragment(), true,
                BaseEventCalendarFragment.TAG, true)
    }

    /**
     * The counter is incremented on every call, even after the user has rated; the dialog appears
     * only when the app is not yet rated and the counter has reached its threshold.
     */
    override fun attemptShowRateDialog() {
        Timber.d("attemptShowRateDialog")
        val popupConfig = menuController.marketingPopupConfig
        popupConfig.incrementTillRateCounter()

        if (!popupConfig.isRated && popupConfig.isCounterForRateReached) {
            val dialog = RateDialogHelper(activity, popupConfig, menuController.brandColor)
            dialog.show()
        }
    }

    override fun goBookingServices(categoryId: Int) {
        Timber.d("goBookingServices, categoryId = $categoryId")
        replaceFragment(menuController.bookingTemplate.createServicesFragment(categoryId), true,
                BaseBookingServicesFragment.TAG, true)
    }

    override fun goBookingAdditionalServices(bookingService: BookingService) {
        Timber.d("goBookingAdditionalServices, bookingService = $bookingService")
        replaceFragment(VioletBookingAdditionalServicesFragment.newInstance(bookingService),
                true, VioletBookingAdditionalServicesFragment.TAG, true)
    }

    /**
     * The selected service and the chosen additional service ids are handed unchanged to the
     * calendar screen; an empty list is passed through as is.
     */
    override fun goBookingCalendar(serviceId: Int, additionalServiceIds: List<Int>) {
        Timber.d("goBookingCalendar, serviceId = $serviceId, additionalServiceIds = $additionalServiceIds")
        replaceFragment(menuController.bookingTemplate.createCalendarFragment(serviceId, additionalServiceIds), true,
                BaseBookingCalendarFragment.TAG, true)
    }

    override fun goBookingConfirm(calendarItem: CalendarItem, selectedStaffId: Int) {
        Timber.d("goBookingConfirm")
        replaceFragment(menuController.bookingTemplate.createConfirmationFragment(calendarItem, selectedStaffId),
                true, BaseBookingConfirmFragment.TAG, true)
    }

    /**
     * Goes through onBackPressed so the visible fragment can react; the returned Boolean is
     * discarded, so nothing else happens when the fragment does not consume it.
     */
    override fun goBack() {
        Timber.d("goBack")
        this.onBackPressed()
    }

    /**
     * The pending Runnable is run before the field is cleared, so a Runnable that stores a new
     * pending one would have it cleared here as well.
     */
    override fun onMenuClosed() {
        Timber.d("onDrawerClosed")
        if (pendingFragmentRunnable != null) {
            pendingFragmentRunnable!!.run()
            pendingFragmentRunnable = null
        }
    }

    /**
     * Implemented by subclasses; the shown callers pass addToBackStack as true and checkIfExist as
     * true in every case except goProductDetails.
     */
    protected abstract fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, tag: String, checkIfExist: Boolean)

    protected abstract fun replaceFragmentWithTransition(fragment: Fragment, tag: String, sharedView: View,
                                                         transitionName: String)

    /**
     * Used only by the drawer Runnables from getDrawerRunnables, which pass the addToBackStack
     * value given to that method.
     */
    protected abstract fun openDrawerFragment(fragment: Fragment, addToBackStack: Boolean, tag: String)

    protected abstract fun addFragment(fragment: Fragment, addToBackStack: Boolean, tag: String)

    abstract fun initActionBar(toolbar: Toolbar)

    /**
     * Replaces whatever is in the container and, when requested, records a back stack entry named
     * after the tag. commitAllowingStateLoss lets the commit run after the activity saved its
     * state instead of throwing IllegalStateException, at the cost of that change being lost if
     * the state is later restored.
     */
    internal fun executeReplaceFragment(fragment: Fragment, addToBackStack: Boolean, tag: String) {
        fragmentManager.beginTransaction()
                .apply {
                    replace(R.id.fragment_container, fragment, tag)
                    if (addToBackStack) {
                        addToBackStack(tag)
                    }
                }
                .commitAllowingStateLoss()
    }

    /**
     * Unlike executeReplaceFragment, the current fragment stays in the container and the new one
     * is added over it; the back stack entry and the commit mode are the same.
     */
    internal fun executeAddFragment(fragment: Fragment, addToBackStack: Boolean, tag: String) {
        fragmentManager.beginTransaction()
                .apply {
                    add(R.id.fragment_container, fragment, tag)
                    if (addToBackStack) {
                        addToBackStack(tag)
                    }
                }
                .commitAllowingStateLoss()
    }

    /**
     * The transition properties are set only on API 21 and above, where fragments use framework
     * transitions. The transition name is set on the view before addSharedElement, so the shared
     * element is registered under that name. The transaction is always added to the back stack, so
     * back runs the return transition.
     */
    internal fun executeReplaceFragmentWithTransition(fragment: Fragment, tag: String, sharedView: View,
                                                      transitionName: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fragment.apply {
                sharedElementEnterTransition = DetailsTransition()
                enterTransition = Fade()
                exitTransition = Fade()
                sharedElementReturnTransition = DetailsTransition()
            }
        }
        ViewCompat.setTransitionName(sharedView, transitionName)

        fragmentManager.beginTransaction()
                .apply {
                    addSharedElement(sharedView, transitionName)
                    replace(R.id.fragment_container, fragment, tag)
                    addToBackStack(tag)
                }
                .commitAllowingStateLoss()
    }

    @CallSuper
    open fun onBackPressed(): Boolean {
        val applicantFragment = fragmentManager.findFragmentById(R.id.fragment_container)

        // Thanks to the short-circuiting and, onBackPressed is called only on fragments that
        // implement the listener.
        return applicantFragment is OnBackPressListener && applicantFragment.onBackPressed()
    }
}
