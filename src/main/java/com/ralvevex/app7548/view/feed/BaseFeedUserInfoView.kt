/*
 * Renders a feed item's header: author avatar, name, creation date, pin marker and a three-dots
 * menu button. It inflates a layout chosen by the subclass while the view is being constructed and
 * caches its child views. setMenuController must supply a MenuController before bindModel fills
 * the views from a FeedModel and downloads the avatar. Tapping the avatar or name opens the
 * author's profile for client feeds. Popup menu choices post delete or edit events on the default
 * EventBus, or navigate to the report screen.
 */
package com.ralvevex.app7548.view.feed

import android.content.Context
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app7548.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.util.getFullSpaceDateTime
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.model.feed.isClient
import com.ralvevex.app7548.util.extension.model.feed.userImageName
import com.ralvevex.app7548.util.extension.model.feed.userName

import org.greenrobot.eventbus.EventBus

abstract class BaseFeedUserInfoView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    protected lateinit var feedModel: FeedModel

    protected lateinit var menuController: MenuController

    protected lateinit var userNameView: TextView
    protected lateinit var userLogoView: ImageView
    protected lateinit var dateView: TextView
    protected lateinit var threeDotsMenuView: ImageView
    protected lateinit var pinView: ImageView

    /**
     * This is called from the constructor through init, before subclass properties are
     * initialized, so implementations should return a constant. The layout must contain views with
     * ids menu_button, pin, user_logo, user_name and date.
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract val menuResource: Int

    protected abstract val isThreeDotsVisible: Boolean

    protected abstract fun menuItemsVisibility(): List<Triple<Int, Boolean, () -> Unit>>

    init {
        init()
    }

    /**
     * Returns false when no user is logged in. Otherwise it is true only if the feed owner's id
     * equals the logged user id, so a missing owner also gives false.
     */
    protected fun isMyFeed(): Boolean {
        val loggedUserId = menuController.loggedUserId
        loggedUserId?.let {
            return feedModel.feedOwner?.id() == loggedUserId
        }
        return false
    }

    private fun init() {
        inflate(context, getLayoutId(), this)
        threeDotsMenuView = findViewById(R.id.menu_button)
        pinView = findViewById(R.id.pin)
        userLogoView = findViewById(R.id.user_logo)
        userNameView = findViewById(R.id.user_name)
        dateView = findViewById(R.id.date)
        userNameView.setOnClickListener(this)
        userLogoView.setOnClickListener(this)
        threeDotsMenuView.setOnClickListener(this)
    }

    /**
     * Returns this view for chaining. It must run before bindModel, because bindModel reads the
     * lateinit menuController, which throws if it is unset.
     */
    fun setMenuController(menuController: MenuController) = apply {
        this.menuController = menuController
    }

    fun bindModel(feedModel: FeedModel) {
        this.feedModel = feedModel
        val imageName = feedModel.userImageName()
        // A null or empty image name falls back to the placeholder drawable.
        if (!imageName.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(feedModel.userImageName()!!, userLogoView)
        } else {
            userLogoView.setImageResource(R.drawable.placeholder_user_image)
        }
        userNameView.text = feedModel.userName()
        dateView.text = getFullSpaceDateTime(feedModel.createdOn)
        pinView.setVisible(feedModel.isFixed)
        threeDotsMenuView.setVisible(isThreeDotsVisible)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.user_logo, R.id.user_name -> {
                // Only client feeds open a profile, and this path needs feedOwner to be non-null
                // or the !! throws.
                if (feedModel.isClient()) {
                    menuController.navigationController.goProfileWithTransition(feedModel.feedOwner!!.id(), userLogoView)
                }
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_delete -> EventBus.getDefault().post(FeedDeleteEvent(feedModel))
            R.id.menu_item_edit -> EventBus.getDefault().post(FeedEditEvent(feedModel))
            R.id.menu_item_report -> menuController.navigationController.goFeedReport(feedModel.id)
        }
        // Returning false reports the menu item as not consumed.
        return false
    }

}
