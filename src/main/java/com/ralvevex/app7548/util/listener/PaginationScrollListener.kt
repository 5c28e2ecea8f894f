/*
 * Moves optional top and bottom loader views with the scroll of a RecyclerView and fires top or
 * bottom callbacks when the first or last adapter item is visible. Instances come only from
 * Builder, which demands at least one loader. For each side, a checker gates both the loader
 * repositioning and the callback; a missing checker always passes, and a missing action does
 * nothing. The LinearLayoutManager is looked up on the first scroll event and cached, so the
 * adapter and layout manager must be set before scrolling.
 */
package com.ralvevex.app7548.util.listener

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * The constructor is private, so the only way to get an instance is Builder.build, which checks
 * that a loader is present.
 */
class PaginationScrollListener private constructor(private val topLoader: View?,
                                                   private val bottomLoader: View?,
                                                   topChecker: (() -> Boolean)?,
                                                   bottomChecker: (() -> Boolean)?,
                                                   topAction: (() -> Unit)?,
                                                   bottomAction: (() -> Unit)?) : RecyclerView.OnScrollListener() {

    companion object {
        /**
         * Default gate used when no checker is given, so loaders always move and actions always
         * fire.
         */
        private val ALWAYS_ALLOW_CHECKER = { true }
        private val EMPTY_ACTION = {}
    }

    /**
     * Cached on the first onScrolled and reused afterwards, even if the RecyclerView later gets a
     * different manager.
     */
    private var layoutManager: LinearLayoutManager? = null

    private val topChecker: () -> Boolean = topChecker ?: ALWAYS_ALLOW_CHECKER
    private val bottomChecker: () -> Boolean = bottomChecker ?: ALWAYS_ALLOW_CHECKER
    private val topAction: () -> Unit = topAction ?: EMPTY_ACTION
    private val bottomAction: () -> Unit = bottomAction ?: EMPTY_ACTION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // The adapter must already be attached, or the non-null assertion throws.
        val itemCount = recyclerView.adapter!!.itemCount

        if (this.layoutManager == null) {
            if (recyclerView.layoutManager is LinearLayoutManager) {
                this.layoutManager = recyclerView.layoutManager as LinearLayoutManager
            } else {
                throw IllegalStateException("Only LinearLayoutManager is supported")
            }
        }

        // Distance scrolled from the top of the content, used by both the top and the bottom
        // loader.
        val verticalOffset = recyclerView.computeVerticalScrollOffset()
        if (this.topLoader != null) {
            val firstVisibleItemPosition = this.layoutManager!!.findFirstVisibleItemPosition()

            // Keeps the top loader pinned to the content top by setting translationY to minus the
            // offset. Example: height 100, offset 40, checker true gives -40. At offset 150 the
            // first test fails, but -40 > -150 moves the loader fully off screen. If the checker
            // then returns false, a loader at -150 stays hidden when the offset drops back to 40.
            if ((this.topLoader.height > verticalOffset && this.topChecker.invoke()) ||
                this.topLoader.translationY > -verticalOffset) {
                this.topLoader.translationY = -verticalOffset.toFloat()
            }

            // This runs on every scroll event while item 0 is visible, so one gesture can trigger
            // the action many times; the checker is the only gate.
            if (itemCount > 0 && firstVisibleItemPosition == 0 && this.topChecker.invoke()){
                this.topAction.invoke()
            }
        }

        if (this.bottomLoader != null) {
            val lastVisibleItemPosition = this.layoutManager!!.findLastVisibleItemPosition()
            // Space left below the viewport. Example: range 2000, offset 1500, extent 400 gives
            // 100.
            val bottomOffset = recyclerView.computeVerticalScrollRange() - verticalOffset -
                recyclerView.computeVerticalScrollExtent()

            // Mirror of the top case: translationY equals the remaining distance, so the loader
            // sits just past the last content and moves into view as bottomOffset shrinks toward
            // 0.
            if ((this.bottomLoader.height > bottomOffset && this.bottomChecker.invoke()) ||
                this.bottomLoader.translationY < bottomOffset) {
                this.bottomLoader.translationY = bottomOffset.toFloat()
            }

            // Fires on every scroll event while the last adapter position is visible and the
            // checker passes, so repeated calls are possible.
            if (itemCount > 0 && lastVisibleItemPosition == itemCount -1 && this.bottomChecker.invoke()){
                this.bottomAction.invoke()
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {

    }

    /**
     * Every setter accepts null, which clears that setting, and returns the builder so calls can
     * be chained.
     */
    class Builder {

        private var topLoaderBuilder: View? = null
        private var bottomLoaderBuilder: View? = null

        private var topCheckerBuilder: (() -> Boolean)? = null
        private var bottomCheckerBuilder: (() -> Boolean)? = null

        private var topActionBuilder: (() -> Unit)? = null
        private var bottomActionBuilder: (() -> Unit)? = null

        fun setTopLoader(topLoader: View?): Builder{
            this.topLoaderBuilder = topLoader
            return this
        }

        fun setBottomLoader(bottomLoader: View?): Builder{
            this.bottomLoaderBuilder = bottomLoader
            return this
        }

        fun setTopChecker(topChecker: (() -> Boolean)?): Builder{
            this.topCheckerBuilder = topChecker
            return this
        }

        fun setBottomChecker(bottomChecker: (() -> Boolean)?): Builder{
            this.bottomCheckerBuilder = bottomChecker
            return this
        }

        fun setBottomAction(bottomAction: (() -> Unit)?): Builder{
            this.bottomActionBuilder = bottomAction
            return this
        }

        fun setTopAction(topAction: (() -> Unit)?): Builder{
            this.topActionBuilder = topAction
            return this
        }

        fun build(): PaginationScrollListener {
            // Checkers and actions are optional, but a listener with no loader is rejected.
            if (this.topLoaderBuilder == null && this.bottomLoaderBuilder == null)
                throw IllegalStateException("At least one loader must be set")

            return PaginationScrollListener(this.topLoaderBuilder, this.bottomLoaderBuilder, this.topCheckerBuilder, this.bottomCheckerBuilder, topActionBuilder, bottomActionBuilder)
        }
    }
}
