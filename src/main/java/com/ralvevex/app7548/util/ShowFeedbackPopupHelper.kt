/*
 * Shows a FeedbackDialogFragment for the given questions under its TAG, unless a fragment with
 * that TAG is already in the manager, so repeated calls don't stack dialogs; null questions show
 * nothing.
 */
package com.ralvevex.app7548.util

import android.support.v4.app.FragmentManager

import com.ralvevex.app7548.fragment.questions.FeedbackDialogFragment
import com.ralvevex.app7548.model.feedback.FeedbackModel

fun showFeedbackPopup(fragmentManager: FragmentManager, feedbackQuestions: FeedbackModel?) {
    if (fragmentManager.findFragmentByTag(FeedbackDialogFragment.TAG) == null) {
        if (feedbackQuestions != null) {
            val dialog: FeedbackDialogFragment = FeedbackDialogFragment.newInstance(feedbackQuestions)
            dialog.show(fragmentManager, FeedbackDialogFragment.TAG)
        }
    }
}
