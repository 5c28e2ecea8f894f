/*
 * Binds a feed item whose first attachment is hosted media. It shows the attachment thumbnail and
 * the description, and tapping the item opens the attachment in FullscreenWebViewActivity.
 */
package com.ralvevex.app7548.view.feed

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.FullscreenWebViewActivity
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.view.ExpandableTextView

abstract class BaseFeedVideoHostingView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    private val imageView: ImageView by view(R.id.imageView)
    private val text: ExpandableTextView by view(R.id.comment)

    override fun bindModel(model: FeedModel, collapseStatus: SparseBooleanArray, position: Int) {
        super.bindModel(model, collapseStatus, position)
        initWebView(model)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(model: FeedModel) {
        // A null attachments list gives a null attachment and a null thumbnail, so the placeholder
        // is shown; an empty list makes first() throw.
        val attachment = model.attachments?.first()
        menuController.imageDownloader.downloadArtyGeekImage(attachment?.thumbnail, R.drawable.image_placeholder, imageView)
        text.setText(model.description)
        // Each bind replaces the click listener, and a tap does nothing when the url is null.
        setOnClickListener {
            attachment!!.url?.let {
                FullscreenWebViewActivity.startMe(rootView.context, attachment)
            }
        }
    }
}
