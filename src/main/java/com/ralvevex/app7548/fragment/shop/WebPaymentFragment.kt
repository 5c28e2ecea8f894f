/*
 * Hosts a web payment page in a WebView with JavaScript enabled and turns its redirects into app
 * navigation. newInstance puts the page URL and the fromShop flag in the arguments, and
 * onViewCreated styles the screen, installs a WebViewClient and loads the URL. The client checks
 * each navigation for the marker substrings. A success marker pops this fragment and opens the
 * approved screen with the same flag, while fail or cancel markers are only logged. A spinner in
 * the brand color stays visible until a page finishes loading.
 */
package com.ralvevex.app7548.fragment.shop

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuActivity
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.hideKeyboard
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import com.github.rahatarmanahmed.cpv.CircularProgressView
import timber.log.Timber
import com.ralvevex.app7548.util.extension.android.requireView

class WebPaymentFragment : Fragment(), OnDrawerOptionEnabled {

    companion object {
        val TAG = WebPaymentFragment::class.java.simpleName!!

        private const val URL_EXTRA = "URL_EXTRA"
        private const val EXTRA_FROM_SHOP = "EXTRA_FROM_SHOP"
        // Markers looked for in the redirect URLs of the payment page
        private const val SUCCESS = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/success"
        private const val FAIL = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/fail"
        private const val CANCEL = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/cancel"

        fun newInstance(url: String, fromShop: Boolean): WebPaymentFragment {
            return WebPaymentFragment().apply {
                arguments = Bundle().apply {
                    putString(URL_EXTRA, url)
                    putBoolean(EXTRA_FROM_SHOP, fromShop)
                }
            }
        }
    }

    private lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a MenuActivity, because the cast throws otherwise.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_web_payment, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        val progressBar = requireView().findViewById<CircularProgressView>(R.id.progressBar)
        progressBar.setColor(menuController.brandColor)

        val webView = requireView().findViewById<WebView>(R.id.webView)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Timber.d("shouldOverrideUrlLoading, url <$url>")

                // Matching is by substring anywhere in the URL, and success is tested first, so a
                // URL carrying both a success and a fail marker counts as a success.
                if (url.contains(SUCCESS)) {
                    Timber.d("shouldOverrideUrlLoading, success")

                    onPaymentSuccess()

                } else if (url.contains(FAIL) || url.contains(CANCEL)) {
                    Timber.d("shouldOverrideUrlLoading, fail or cancel")
                }

                // Returning the superclass result lets the WebView go on loading every URL in this
                // same view, including the success redirect.
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The progress bar is read through the fragment's view, which can be null by now,
                // for example once onPaymentSuccess has popped this fragment. In that case the
                // safe calls skip the update.
                val progressBar = this@WebPaymentFragment.view?.findViewById<CircularProgressView>(R.id.progressBar)
                progressBar?.setVisible(false)
            }
        }

        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true

        webView.loadUrl(arguments?.getString(URL_EXTRA))
    }

    private fun onPaymentSuccess() {
        Timber.d("onPaymentSuccess")
        // Removes the top back-stack entry before the approved screen is opened; the pop is
        // scheduled asynchronously, and the !! throws if the fragment is no longer attached.
        fragmentManager!!.popBackStack()
        // The fromShop flag is passed on unchanged and defaults to false, so the approved screen
        // picks the same completion handler.
        menuController.navigationController.goWebPaymentApproved(arguments?.getBoolean(EXTRA_FROM_SHOP) ?: false)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.PAYMENT)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Hides any keyboard opened by the page's form fields when the screen is left.
        hideKeyboard(activity)
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }
}
