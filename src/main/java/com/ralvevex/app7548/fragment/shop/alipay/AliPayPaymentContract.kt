package com.ralvevex.app7548.fragment.shop.alipay

import android.content.Context

/**
 * Between a screen that pays with AliPay and AliPayPaymentPresenter.
 */
interface AliPayPaymentContract {

    interface View {
        fun getContext(): Context

        fun onAlipayPaymentSuccess()

        fun onAlipayPaymentError(message: String)
    }
}
