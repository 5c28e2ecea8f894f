/*
 * Base for comment rows: a subclass passes its layout id, the init block inflates it into a
 * vertical LinearLayout, and setData binds avatar, name, date and text from a CommentModel. The
 * image downloader and menu controller are set through setters after construction. Without a
 * downloader avatars are not loaded; the menu controller is read only when a client's name or
 * avatar is tapped. Subclasses that override setData must call super.
 */
package com.ralvevex.app7548.view.comment

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.ImageDownloader
import com.ralvevex.app7548.model.comment.CommentModel
import com.ralvevex.app7548.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.getFullSpaceDateTime
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The constructor takes layoutId first, which is why the lint check for standard view constructors
 * is suppressed; subclasses provide those constructors.
 */
@SuppressLint("ViewConstructor")
open class BaseCommentView(
    @LayoutRes val layoutId: Int,
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    protected val userLogoView: CircleImageView by view(R.id.user_logo)
    protected val userNameView: TextView by view(R.id.user_name)
    protected val dateView: TextView by view(R.id.date)
    protected val commentView: TextView by view(R.id.user_comment)

    private var imageDownloader: ImageDownloader? = null
    private var menuController: MenuController? = null

    init {
        orientation = LinearLayout.VERTICAL
        inflate(context, layoutId, this)
    }

    fun setImageDownloader(imageDownloader: ImageDownloader) {
        this.imageDownloader = imageDownloader
    }

    fun setMenuView(menuController: MenuController) {
        this.menuController = menuController
    }

    @CallSuper
    open fun setData(model: CommentModel) {
        // A null or empty image name shows the local placeholder without a download.
        if (model.commentOwner().imageName().isNullOrEmpty()) {
            userLogoView.setImageResource(R.drawable.placeholder_user_image)
        } else {
            // If no downloader has been set, nothing is loaded and the avatar keeps its current
            // image.
            imageDownloader?.downloadArtyGeekImage(model.commentOwner().imageName(),
                R.drawable.image_placeholder, userLogoView)
        }
        if (model.isClient()) {
            // menuController is read at tap time, so setMenuView must have been called by then or
            // the !! throws.
            val logoClickListener = View.OnClickListener {
                menuController!!.navigationController.goProfile(model.commentOwner().id())
            }
            userNameView.setOnClickListener(logoClickListener)
            userLogoView.setOnClickListener(logoClickListener)
        } else {
            // Listeners are cleared so that a listener set by an earlier setData for a client
            // comment does not remain on this view.
            userNameView.setOnClickListener(null)
            userLogoView.setOnClickListener(null)
        }
        // Falls back to "Unknown" when the owner's name is null or empty.
        userNameView.text = if (model.commentOwner().userName().isNullOrEmpty()) "Unknown" else model.commentOwner().userName()
        dateView.text = getFullSpaceDateTime(model.createdOn())
        commentView.text = model.text()
        commentView.makeTextViewWithHyperlink()
    }
}
