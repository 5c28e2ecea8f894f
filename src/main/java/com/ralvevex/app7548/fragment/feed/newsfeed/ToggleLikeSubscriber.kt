/*
 * Sends a like toggle for one feed item, and if the request fails, reverts that item's like state
 * and count and refreshes the list. request stores the feed, adapter and error callback in
 * lateinit fields before calling toggleFeedLike, so the callbacks must not run before request
 * does. Each call overwrites those fields, so one instance tracks only its latest request.
 */
package com.ralvevex.app7548.fragment.feed.newsfeed

import android.support.annotation.StringRes
import android.support.v7.widget.RecyclerView
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.model.feed.ToggleFeedLikeModel
import okhttp3.ResponseBody
import timber.log.Timber

class ToggleLikeSubscriber(private val requestManager: RequestManager) : ResponseSubscriber<ResponseBody>() {

    private lateinit var feed: FeedModel
    private lateinit var adapter: RecyclerView.Adapter<*>
    private lateinit var onErrorListener: ((errorId: Int?, errorMsg: String?) -> Unit)

    fun request(feed: FeedModel, adapter: RecyclerView.Adapter<*>, onErrorListener: ((errorId: Int?, errorMsg: String?) -> Unit)) {
        this.feed = feed
        this.adapter = adapter
        this.onErrorListener = onErrorListener
        val model = ToggleFeedLikeModel(feed.id)
        requestManager.toggleFeedLike(model, this)
    }

    override fun onSuccess(response: ResponseBody) {
        Timber.v(TAG, "onSuccess")
    }

    override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onError")

        onErrorListener.invoke(errorId, errorMsg)

        // Flip the liked state back and adjust the counter after a failed request
        feed.isLiked = !feed.isLiked
        // Runs after the flip, so the new state picks the direction: a feed that was liked with 5
        // likes becomes unliked with 4.
        feed.likesCount = if (feed.isLiked) feed.likesCount + 1 else feed.likesCount - 1
        adapter.notifyDataSetChanged()
    }

    companion object {
        private val TAG = ToggleLikeSubscriber::class.java.simpleName
    }
}
