/*
 * Base holder for event list rows: the constructor looks up title, image, location, finished
 * container and placeholder views, and bind sets the title, shows the image or the placeholder,
 * and starts the image download through the menu controller. bind then calls initListeners, so
 * subclasses that extend both methods get their listeners set on every bind. CallSuper obliges
 * overriding classes to call each super version.
 */
package com.ralvevex.app7548.recycler.holder.event.list

import android.app.Activity
import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app7548.activity.FullscreenImageActivity
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.event.Event
import com.ralvevex.app7548.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app7548.util.extension.android.setVisible

import es.dmoral.toasty.R

import timber.log.Timber

abstract class BaseEventViewHolder(itemView: View, protected val menuController: MenuController,
        protected val onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
        protected val onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener) : RecyclerView.ViewHolder(itemView) {
    
    companion object {

        private const val TAG = "BaseEventViewHolder"
        
    }

    protected val titleView = itemView.findViewById(R.id.title) as TextView
    protected val imageView = itemView.findViewById(com.ralvevex.app7548.R.id.image) as ImageView
    protected val locationView = itemView.findViewById(com.ralvevex.app7548.R.id.location) as TextView
    protected val containerFinished = itemView.findViewById(com.ralvevex.app7548.R.id.container_finished) as LinearLayout
    protected val placeholderView = itemView.findViewById<View>(com.ralvevex.app7548.R.id.placehoder)

    @CallSuper
    open fun bind(event: Event) {
        titleView.text = event.name
        // Placeholder and image are exclusive: a null or empty image string shows the placeholder
        // and hides the image, any other value does the reverse.
        placeholderView.setVisible(event.image.isNullOrEmpty())
        imageView.setVisible(event.image.isNullOrEmpty().not())
        menuController.getImageDownloader().downloadArtyGeekImage(event.image, imageView)
        // Listeners are set on each bind because the lambdas capture this event, so a recycled
        // holder gets handlers for its new item.
        initListeners(event)
    }

    @CallSuper
    open fun initListeners(event: Event) {
        // Tapping the image opens it full screen from the menu controller's activity, using the
        // same image string that was downloaded.
        imageView.setOnClickListener {
            Timber.d("onImageClicked")
            FullscreenImageActivity.show(menuController.getActivity() as Activity, imageView, event.image)
        }
    }

}
