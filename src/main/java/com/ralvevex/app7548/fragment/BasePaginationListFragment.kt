/*
 * Base fragment for paginated lists that inflates the subclass layout and binds the pb_loading
 * progress bar. When a bottom-scroll listener calls onScrolled, the subclass decides through
 * isNeedToLoadMore whether another page is needed. If so, the bar is shown and loadMoreItems runs.
 * The load ends when hideLoading is called, which hides the bar after a fixed delay.
 */
package com.ralvevex.app7548.fragment

import android.os.Bundle
import android.os.Handler
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import com.ralvevex.app7548.R
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app7548.recycler.RecyclerTopScrolledListener
import com.ralvevex.app7548.util.extension.android.isVisible
import com.ralvevex.app7548.util.extension.android.setVisible

abstract class BasePaginationListFragment : BaseFragment(), BasePaginationListView,
        RecyclerBottomScrolledListener.BottomScrolledListener, RecyclerTopScrolledListener.TopScrolledListener {

    private lateinit var pbLoading: ProgressBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutResId(), container, false)!!
    }

    /**
     * Subclasses must call through, because pbLoading is a lateinit set here; without it,
     * showLoading and hideLoading throw UninitializedPropertyAccessException.
     */
    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pbLoading = view.findViewById(R.id.pb_loading)
    }

    protected fun getRecyclerListener(layoutManager: LinearLayoutManager, listener: RecyclerBottomScrolledListener.BottomScrolledListener)
            : RecyclerBottomScrolledListener {
        return RecyclerBottomScrolledListener(layoutManager, listener)
    }

    /**
     * Each scroll callback can start a load, so isNeedToLoadMore must return false while a page is
     * already loading to avoid duplicate requests.
     */
    override fun onScrolled() {
        if (isNeedToLoadMore()) {
            showLoading()
            loadMoreItems()
        }
    }

    private fun showLoading() {
        pbLoading.setVisible(true)
    }

    override fun hideLoading() {
        // Returns early when the bar is already hidden, so no delayed hide is posted.
        if (!pbLoading.isVisible()) return

        // A Handler created with no arguments binds to the calling thread's Looper, so this must
        // run on a thread that has one, such as the main thread.
        Handler().postDelayed({ pbLoading.setVisible(false) }, PROGRESS_LOADING_DISMISS_DELAY)
    }

    @LayoutRes
    abstract protected fun getLayoutResId(): Int
    abstract protected fun isNeedToLoadMore(): Boolean
    abstract protected fun loadMoreItems()

    companion object {
        // Delay in milliseconds: 1000 keeps the bar visible for one more second.
        const val PROGRESS_LOADING_DISMISS_DELAY: Long = 1000
    }
}
