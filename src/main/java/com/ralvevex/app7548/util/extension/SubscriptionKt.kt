@file:JvmName("SubscriptionKt")

package com.ralvevex.app7548.util.extension

import rx.Subscription

/**
 * Unsubscribes unless the subscription is null or already unsubscribed.
 */
fun Subscription?.tryRxUnsubscribe() {
    if (this != null && !isUnsubscribed) {
        unsubscribe()
    }
}
