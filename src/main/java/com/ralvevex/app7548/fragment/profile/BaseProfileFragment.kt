/*
 * Base fragment for profile screens; each subclass supplies the layout, bundle parsing, toolbar,
 * presenter and data request. After the view is created it runs getBundleData, initToolbar and
 * initPresenter, then requestProfileData. On every resume it rebuilds the title and pushes it to
 * the toolbar. On a failed request it flips to the no-data child and shows a snackbar that can
 * re-request. Subclasses call displayViewFlipperContentChild once data arrives.
 */
package com.ralvevex.app7548.fragment.profile

import android.content.Context
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewFlipper

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.util.showSnackbar
import com.ralvevex.app7548.util.extension.android.view

import timber.log.Timber

abstract class BaseProfileFragment : BaseFragment(), BaseProfileView {

    companion object {
        /**
         * Child indices of profile_view_flipper, so the layout's children must stay in this order;
         * index 0 has no constant here.
         */
        private const val CONTENT_CHILD = 2
        private const val NO_DATA_CHILD = 1
    }

    /**
     * Assigned in onAttach by casting the host context, so an activity that does not implement
     * MenuController fails with ClassCastException.
     */
    protected lateinit var menuController: MenuController

    /**
     * Must be set by initTitle, because onResume reads it right after; if it is left unset, access
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var title: String

    protected val toolbar: Toolbar by view(R.id.toolbar)

    protected val collapsingToolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)

    private val contentContainer: CoordinatorLayout by view(R.id.content_container)

    private val viewFlipper: ViewFlipper by view(R.id.profile_view_flipper)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)!!
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        // The order matters: the presenter is initialized before requestProfileData runs, and the
        // bundle is read before either.
        getBundleData()
        initToolbar()
        initPresenter()

        requestProfileData()
    }

    override fun onResume() {
        super.onResume()

        Timber.d("onResume")

        // Runs on every resume, not once, so the title is recomputed each time the fragment
        // returns to the foreground.
        initTitle()
        setToolbarTitle(title)
    }

    override fun onProfileRequestError(errorId: Int?, errorMsg: String?) {
        displayViewFlipperNoDataChild()

        // The lambda calls requestProfileData again, so a retry repeats the same subclass request.
        showSnackbar(contentContainer, errorId, errorMsg) { requestProfileData() }
    }

    protected fun displayViewFlipperContentChild() {
        viewFlipper.displayedChild = CONTENT_CHILD
    }

    private fun displayViewFlipperNoDataChild() {
        viewFlipper.displayedChild = NO_DATA_CHILD
    }

    protected fun initUserAvatar(imageView: ImageView, imageName: String?) {
        menuController.getImageDownloader().downloadArtyGeekImage(imageName, R.drawable.round_image_placeholder, R.drawable.placeholder_user_image, imageView)
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    protected abstract fun getBundleData()

    protected abstract fun initTitle()

    protected abstract fun initPresenter()

    protected abstract fun initToolbar()

    protected abstract fun setToolbarTitle(title: String)

    protected abstract fun requestProfileData()
}
