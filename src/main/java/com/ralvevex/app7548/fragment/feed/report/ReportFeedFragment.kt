/*
 * Lets the user pick one of three report reasons for a feed item and sends it through
 * ReportFeedPresenter. The host activity must be a MenuController, which supplies styling, the
 * account manager, navigation and the request manager. A click checks that a reason is chosen and
 * that a login token exists, then starts the button's progress state and calls the presenter. The
 * presenter's success or error callback updates the button and hands the remaining UI work to
 * afterMorphingExecutor.
 */
package com.ralvevex.app7548.fragment.feed.report

import android.app.Activity
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v7.widget.AppCompatRadioButton
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.feed.ReportModel
import com.ralvevex.app7548.util.PendingUIExecutor
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7548.util.extension.android.castActivity
import com.ralvevex.app7548.util.toast.ToastType
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.util.toast.showToast
import com.ralvevex.app7548.view.cpb.CircularProgressButton

import timber.log.Timber

class ReportFeedFragment: BaseFragment(), ReportFeedContract.View {
    
    companion object {
        val TAG = "ReportFeedFragment"
        
        private val FEED_ID_EXTRA = "FEED_ID_EXTRA"
        
        /**
         * The feed id travels in the arguments bundle under FEED_ID_EXTRA, and requestReportFeed
         * reads it back with -1 as the fallback when the key is absent.
         */
        fun newInstance(feedId: Int): ReportFeedFragment {
            val fragment = ReportFeedFragment()
            val bundle = Bundle()
            bundle.putInt(FEED_ID_EXTRA, feedId)
            fragment.arguments = bundle
            return fragment
        }
    }
    
    private lateinit var menuController: MenuController
    private lateinit var presenter: ReportFeedContract.Presenter
    
    /**
     * This is a getter, so the three buttons are looked up again on each access and it throws if
     * the view is gone. The array order fixes the reason index, with reportOption1 as 0.
     */
    private val radioButtons get() = arrayOf(view!!.findViewById<AppCompatRadioButton>(R.id.reportOption1),
                                               view!!.findViewById<AppCompatRadioButton>(R.id.reportOption2),
                                               view!!.findViewById<AppCompatRadioButton>(R.id.reportOption3))
    /**
     * Both result callbacks queue their work here with runPending instead of running it directly.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)
    
    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.v(TAG, "onAttach")
        // This must run before onViewCreated, which uses menuController for styling and to build
        // the presenter.
        menuController = activity!!.castActivity(MenuController::class.java)
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_report_feed, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v(TAG, "onViewCreated")
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val statusBar = view.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        // Until this line runs, getPresenter would throw, since presenter is lateinit.
        presenter = ReportFeedPresenter(this, menuController)
        val reportButton = view.findViewById<CircularProgressButton>(R.id.reportButton)
        reportButton.setIndeterminateProgressMode(true)
        reportButton.setBackgroundColor(menuController.getBrandColor())
        reportButton.setOnClickListener({ onReportClicked(it) })
    }
    
    override fun onResume() {
        super.onResume()
        Timber.v(TAG, "onResume")
        activity!!.setTitle(R.string.REPORT_POST)
    }
    
    override fun getPresenter(): BasePresenter? {
        return presenter
    }
    
    override fun isDrawerEnabled(): Boolean {
        return false
    }
    
    /**
     * A reason is required first. Without a token, the user is sent to sign-in and no request is
     * made.
     */
    private fun onReportClicked(view: View) {
        Timber.v(TAG, "onReportClicked")
        if (!isSomethingChosen()) {
            context!!.showToast(R.string.REPORT_PLEASE_CHOOSE, ToastType.INFO)
            return
        }
        val accountManager = menuController.getAccountManager()
        if (accountManager.isTokenExist()) {
            requestReportFeed()
        } else {
            menuController.getNavigationController().goLoginSignIn()
        }
    }
    
    private fun isSomethingChosen(): Boolean {
        return radioButtons.any({ it.isChecked })
    }
    
    private fun requestReportFeed() {
        Timber.v(TAG, "requestReportFeed")
        val feedId = arguments!!.getInt(FEED_ID_EXTRA, -1)
        val index = chosenIndex()
        val model = ReportModel(feedId, index)
        val reportButton = view!!.findViewById<CircularProgressButton>(R.id.reportButton)
        // Progress starts before the request, so the button stays busy until a callback sets
        // success or error.
        reportButton.setProgressStart()
        presenter.reportFeed(model)
    }
    
    /**
     * For example, with reportOption2 checked, firstOrNull finds it and indexOf gives 1. With none
     * checked the result is -1, though onReportClicked only reaches this after a choice exists.
     */
    private fun chosenIndex(): Int {
        val chosenButton = radioButtons.firstOrNull({ it.isChecked })
        return chosenButton?.let { radioButtons.indexOf(chosenButton) } ?: -1
    }
    
    override fun onReportFeedSuccess() {
        Timber.v(TAG, "onReportFeedSuccess")
        val reportButton = view!!.findViewById<CircularProgressButton>(R.id.reportButton)
        // The success state is shown at once, while the toast and leaving the screen by popping
        // the back stack wait for the executor.
        reportButton.setProgressSuccess()
        afterMorphingExecutor.runPending {
            context!!.showToast(R.string.FEED_WAS_REPORTED, ToastType.SUCCESS)
            fragmentManager!!.popBackStack()
        }
    }
    
    override fun onReportFeedError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onReportFeedError")
        // Unlike the success path, setting the error state is itself deferred, together with a
        // toast built from the resource id or message.
        afterMorphingExecutor.runPending {
            val reportButton = view!!.findViewById<CircularProgressButton>(R.id.reportButton)
            reportButton.setProgressError()
            context!!.showErrorToast(errorId, errorMsg)
        }
    }
}
