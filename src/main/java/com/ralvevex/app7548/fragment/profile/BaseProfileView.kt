/*
 * Declares the callback profile views receive when a profile request fails.
 */
package com.ralvevex.app7548.fragment.profile

import android.support.annotation.StringRes

interface BaseProfileView {

    fun onProfileRequestError(@StringRes errorId: Int?, errorMsg: String?)
}
