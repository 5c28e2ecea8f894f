/*
 * Serves as the base of a vertical feed row. Construction inflates the layout a subclass names,
 * looks up the optional media, user info and Open Graph children, then runs the init hook. Callers
 * set a menu controller, and a like animation if wanted, through the chaining infix setters, then
 * call bindModel. bindModel stores the model and hands the controller, animation and model to each
 * child that exists. unlikeFeed works on that stored model.
 */
package com.ralvevex.app7548.view.feed

import android.content.Context
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.feed.FeedModel

abstract class BaseFeedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    protected lateinit var feedModel: FeedModel

    protected lateinit var menuController: MenuController

    /**
     * Some feed layouts may not have a media container
     */
    protected var mediaContainer: View? = null

    /**
     * Not looked up in init, so it stays null until something assigns it, and bindModel skips it
     * while it is null.
     */
    var socialOptionsView: BaseFeedSocialOptionsView? = null

    protected var userInfoView: BaseFeedUserInfoView? = null

    protected var ogiView: BaseOgiView? = null

    protected var likeAnimation: Animation? = null

    init {
        orientation = VERTICAL
        // Rows built in code take the full list width; a layout that inflates this view replaces it.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // getLayoutId and init run from this base constructor, before a subclass's own property
        // initializers, so they must not depend on subclass state.
        LinearLayout.inflate(context, getLayoutId(), this)

        mediaContainer = findViewById(R.id.media_container)
        userInfoView = findViewById(R.id.user_info)
        ogiView = findViewById(R.id.ogi_view)

        init()
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected open fun init() { }

    /**
     * Binds the model to this view and its user info, social options and Open Graph children.
     *
     * collapseStatus and position are left for subclasses.
     */
    @CallSuper
    open fun bindModel(model: FeedModel, collapseStatus: SparseBooleanArray, position: Int) {
        // menuController is lateinit and is read below, so setMenuController must come before the
        // first bindModel.
        feedModel = model

        userInfoView?.let {
            it.setMenuController(menuController)
            it.bindModel(model)
        }

        socialOptionsView?.let {
            it.setLikeAnimation(likeAnimation)
            it.setMenuController(menuController)
            it.setCommentsAndLikeVisibility(!menuController.appConfigStorage().appSettings().hideCommentsAndLikes())
            it.bindModel(model)
        }

        ogiView?.run {
            bindModel(model.openGraph)
            setOnPhotoClickedListener { menuController.navigationController
                    .goImageFullScreen(it as ImageView, feedModel.openGraph?.image) }
        }
    }

    fun unlikeFeed() {
        socialOptionsView?.let {
            feedModel.isLiked = false
            // A liked post with 5 likes becomes unliked with 4, and rebinding then redraws the
            // social options from the changed model.
            feedModel.likesCount--
            it.bindModel(feedModel)
        }
    }

    infix fun setMenuController(menuController: MenuController): BaseFeedView {
        this.menuController = menuController
        return this
    }

    infix fun setLikeAnimation(likeAnimation: Animation): BaseFeedView {
        this.likeAnimation = likeAnimation
        return this
    }
}
