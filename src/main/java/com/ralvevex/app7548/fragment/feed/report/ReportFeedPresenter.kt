/*
 * Sends a feed report through the RequestManager taken from MenuController at construction and
 * relays the result to the view. The request's subscription is registered with addSubscription
 * from BasePresenter, and error values reach the view unchanged.
 */
package com.ralvevex.app7548.fragment.feed.report

import android.support.annotation.StringRes

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.feed.ReportModel

import okhttp3.ResponseBody

class ReportFeedPresenter(private val mView: ReportFeedContract.View,
                          menuController: MenuController)
    : ReportFeedContract.Presenter() {
    
    companion object {
        private val TAG = "ReportFeedPresenter"
    }
    
    private val requestManager: RequestManager
    
    init {
        requestManager = menuController.getRequestManager()
    }
    
    override fun reportFeed(report: ReportModel) {
        addSubscription(requestManager.reportFeed(report, object: ResponseSubscriber<ResponseBody>() {
            // The response body is not read, so any successful response counts as the report being
            // accepted.
            override fun onSuccess(response: ResponseBody) = mView.onReportFeedSuccess()
            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                mView.onReportFeedError(exception, errorId, errorMsg)
            }
        }))
    }
}
