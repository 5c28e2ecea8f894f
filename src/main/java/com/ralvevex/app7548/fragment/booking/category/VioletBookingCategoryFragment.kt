/*
 * A booking category screen that inherits everything from
 * BaseEssentialStyleBookingCategoryFragment and supplies only the violet layout resource.
 */
package com.ralvevex.app7548.fragment.booking.category

import com.ralvevex.app7548.R

class VioletBookingCategoryFragment : BaseEssentialStyleBookingCategoryFragment() {

    companion object {
        fun newInstance(): VioletBookingCategoryFragment {
            return VioletBookingCategoryFragment()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_category_violet
    }
}
