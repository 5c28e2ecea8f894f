/*
 * Builds a clickable Open Graph preview that hides itself when there is no data. Construction
 * inflates the subclass layout, caches the photo and text views, and makes a click anywhere open
 * the link shown. bindModel toggles visibility and fills the views, while the photo's own click is
 * left to the owner.
 */
package com.ralvevex.app7548.view.feed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.annotation.LayoutRes
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.OpenGraph
import com.ralvevex.app7548.util.extension.android.visible
import com.squareup.picasso.Picasso

/**
 * Open Graph link preview; a click opens the link
 */
abstract class BaseOgiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var photoView: ImageView

    private lateinit var titleView: TextView

    private lateinit var descriptionView: TextView

    private lateinit var linkView: TextView

    init {
        ConstraintLayout.inflate(context, getLayoutId(), this)
        photoView = findViewById(R.id.photo)
        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)

        // The link is read from linkView at click time, so a click opens whatever URL bindModel
        // last set.
        setOnClickListener { startActivity(it) }
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    private fun startActivity(root: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse((linkView.text.toString())))
        // Starting only when some activity resolves the ACTION_VIEW intent avoids an
        // ActivityNotFoundException for links nothing can open.
        if (context.packageManager.queryIntentActivities(intent, 0).size > 0)
            root.context.startActivity(intent)
    }

    fun bindModel(model: OpenGraph?) {
        visible = model != null
        if (model == null) return

        titleView.text = model.title
        descriptionView.text = model.description
        linkView.text = model.url

        Picasso.with(context)
                .load(model.image)
                .placeholder(R.drawable.image_placeholder)
                .into(photoView)
    }

    /**
     * A tap on the photo goes to this listener rather than to the whole-view link click.
     */
    fun setOnPhotoClickedListener(listener: (View) -> Unit) = photoView.setOnClickListener(listener)
}
