/*
 * Shows one comment in a violet layout. After the base view binds the comment, the date line is
 * rebuilt from the creation timestamp through a string resource. The three-dots button opens a
 * popup whose edit and delete buttons post an event carrying the model on the default EventBus and
 * then close the popup, so subscribers do the actual work.
 */
package com.ralvevex.app7548.view.comment

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.comment.CommentModel
import com.ralvevex.app7548.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app7548.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.rd.utils.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

class VioletCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseCommentView(R.layout.item_comment_violet, context, attrs, defStyleAttr) {

    private val threeDotsMenuView: View by view(R.id.menuButton)

    override fun setData(model: CommentModel) {
        super.setData(model)
        // The pattern resource receives year, short month name and day in that order, and the
        // result is parsed as HTML, so markup in the resource reaches the text view as styling.
        dateView.setText(Html.fromHtml(formatDate(model.createdOn())))
        // Each bind replaces the previous listener, so a recycled view opens the menu for the
        // latest model.
        threeDotsMenuView.setOnClickListener {
            showPopupMenu(model)
        }
    }

    private fun formatDate(time: Long): String {
        val dateTime = DateTime(time)
        val year = dateTime.getYear()
        val monthText = dateTime.monthOfYear().asShortText
        val date = dateTime.dayOfMonth
        return extractDateString(year, monthText, date)
    }

    private fun extractDateString(year: Int, month: String, date: Int): String {
        return resources.getString(R.string.VIOLET_DREAMS_COMMENT_DATE_PATTERN, year, month, date)
    }

    fun setThreeDotsVisible(threeDotsVisible: Boolean) {
        threeDotsMenuView.setVisible(threeDotsVisible)
    }

    private fun showPopupMenu(model: CommentModel) {
        val contentView = LayoutInflater.from(threeDotsMenuView.context).inflate(R.layout.comment_popup_menu_violet, null)
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        contentView.findViewById<View>(R.id.editButton).setOnClickListener {
            EventBus.getDefault().post(CommentEditEvent(model))
            popupWindow.dismiss()
        }

        contentView.findViewById<View>(R.id.deleteButton).setOnClickListener {
            EventBus.getDefault().post(CommentDeleteEvent(model))
            popupWindow.dismiss()
        }

        // The popup is anchored below the button but shifted up by 56 dp, converted to pixels, so
        // it overlaps the anchor instead of hanging beneath it.
        popupWindow.showAsDropDown(threeDotsMenuView, 0, DensityUtils.dpToPx(-56))
    }
}
