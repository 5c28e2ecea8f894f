/*
 * Defines how the report screen and its presenter talk: the view hands a ReportModel to reportFeed
 * and gets back either a success call or an error with the network exception and an optional
 * string resource id or message.
 */
package com.ralvevex.app7548.fragment.feed.report

import android.support.annotation.StringRes

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.feed.ReportModel

interface ReportFeedContract {
    
    interface View: OnDrawerOptionEnabled {
        
        fun onReportFeedSuccess()
        fun onReportFeedError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?)
    }
    
    abstract class Presenter: BasePresenter() {
        
        abstract fun reportFeed(report: ReportModel)
    }
}
