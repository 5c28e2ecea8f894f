/*
 * A booking category screen that takes all its behavior from
 * BaseEssentialStyleBookingCategoryFragment and supplies only the blueberry layout resource.
 */
package com.ralvevex.app7548.fragment.booking.category

import com.ralvevex.app7548.R

class BlueberryBookingCategoryFragment : BaseEssentialStyleBookingCategoryFragment() {

    companion object {
        fun newInstance(): BlueberryBookingCategoryFragment {
            return BlueberryBookingCategoryFragment()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_category_blueberry
    }
}
