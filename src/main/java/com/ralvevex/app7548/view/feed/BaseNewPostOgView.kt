/*
 * Shows the Open Graph preview of a link in a post being written, with a remove button.
 * Construction inflates the subclass layout and caches its views, bindModel fills them from an
 * OpenGraph, and setOnDismissListener wires the remove button.
 */
package com.ralvevex.app7548.view.feed

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.OpenGraph
import com.squareup.picasso.Picasso

abstract class BaseNewPostOgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var photoView: ImageView

    private lateinit var titleView: TextView

    private lateinit var descriptionView: TextView

    private lateinit var linkView: TextView

    private lateinit var cancelButton: View

    init {
        init()
    }

    private fun init() {
        // Runs during base construction, so getLayoutId must not read subclass fields.
        ConstraintLayout.inflate(getContext(), getLayoutId(), this)
        photoView = findViewById(R.id.photo)
        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)
        cancelButton = findViewById(R.id.button_remove)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    fun bindModel(model: OpenGraph) {
        titleView.text = model.title
        descriptionView.text = model.description
        linkView.text = model.url

        // Null and empty image URLs both reach Picasso as null, so an empty string is never used
        // as a load path and the placeholder stays.
        Picasso.with(context)
                .load(model.image.let { if (!it.isNullOrEmpty()) it!! else null })
                .placeholder(R.drawable.image_placeholder)
                .into(photoView)
    }

    fun setOnDismissListener(listener: () -> Unit) {
        // Each call replaces the button's earlier listener.
        cancelButton.setOnClickListener { listener() }
    }
}
