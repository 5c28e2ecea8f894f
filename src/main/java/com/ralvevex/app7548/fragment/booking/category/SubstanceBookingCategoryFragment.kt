/*
 * Concrete booking category screen for the substance style. It supplies the substance layout, sets
 * up a SubstanceToolbarLayout together with the inherited Toolbar once the base setup has run, and
 * sends titles to the substance toolbar.
 */
package com.ralvevex.app7548.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingCategoryFragment : BaseBookingCategoryFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    companion object {
        fun newInstance(): SubstanceBookingCategoryFragment {
            return SubstanceBookingCategoryFragment()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_category_substance
    }

    /**
     * super runs first, so the first category request has already been made when the toolbar is
     * set up here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    /**
     * onResume calls this with the resolved title, which goes to the substance toolbar instead of
     * the plain Toolbar.
     */
    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }
}
