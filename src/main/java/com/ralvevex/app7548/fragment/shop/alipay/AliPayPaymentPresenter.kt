package com.ralvevex.app7548.fragment.shop.alipay

import android.app.Activity

import timber.log.Timber

/**
 * Stand-in for the AliPay payment, a billing service that is not available here: every payment
 * is answered as not paid, through onAlipayPaymentError.
 */
class AliPayPaymentPresenter(private val view: AliPayPaymentContract.View) {

    fun runPayment(activity: Activity, parameters: String?) {
        Timber.d("runPayment, parameters $parameters")
        view.onAlipayPaymentError(PAYMENT_NOT_MADE)
    }

    companion object {
        private const val PAYMENT_NOT_MADE = "AliPay is not available; the order is not paid"
    }
}
