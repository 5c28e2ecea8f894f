/*
 * Builds the agreement sentence shown under a submit action and turns parts of it into tappable
 * links to the privacy policy, the terms and conditions and, when a file name is given, the
 * owner's business terms. Link offsets, the sentence and the builder are kept in file-level
 * variables that setPrivacySpannable fills in a fixed order: default offsets, then an override
 * that depends on the business terms, then the builder, the links and finally the TextView. Every
 * call overwrites that state, and the builder is cleared again once the text is set.
 */
package com.ralvevex.app7548.util

import android.content.res.Resources
import android.graphics.Color
import android.support.v4.app.FragmentManager
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.NavigationController
import com.ralvevex.app7548.fragment.TermsAndConditionsFragment

/**
 * Business link end until initEndpointsWithOwnerTerms sets it; with no business terms it stays 0,
 * but then addBusinessLink adds no link either.
 */
private const val DEFAULT_TEXT_END_POSITION = 0

/**
 * Each start and end pair below holds character offsets into termsText that are passed to addLink;
 * they are recomputed on every setPrivacySpannable call.
 */
private var privacyTextStart = 0
private var privacyTextEnd = 0

private var termsTextStart = 0
private var termsTextEnd = 0

private var businessTermsTextStart = 0
private var businessTermsTextEnd = 0

private var termsText: String? = null

/**
 * Only non-null while setPrivacySpannable runs; the helpers use it with !!, so they must be called
 * after it is created and before it is reset to null.
 */
private var linkSpannableBuilder: LinkSpannableBuilder? = null

fun setPrivacySpannable(textView: TextView,
                        fragmentManager: FragmentManager,
                        colorBusinessTerms: Int,
                        termsOfUseFileName: String?,
                        termsOfUseText: String,
                        navigationController: NavigationController?) {
    val resources = textView.resources

    // Defaults must be set before the owner-terms step, because that step overrides some of them
    // depending on which sentence is used.
    initSpannableEndpoints(resources)
    initEndpointsWithOwnerTerms(termsOfUseFileName, termsOfUseText, resources)

    linkSpannableBuilder = LinkSpannableBuilder(termsText, colorBusinessTerms)

    addPrivacyLink(fragmentManager)
    addTermsOfUseLink(fragmentManager)
    addBusinessLink(colorBusinessTerms, termsOfUseFileName, navigationController)

    setupTextView(textView)

    linkSpannableBuilder = null
}

private fun setupTextView(text: TextView) {
    text.text = linkSpannableBuilder!!.build()
    // LinkMovementMethod lets the ClickableSpans react to taps, and the transparent highlight
    // hides the colour shown while a link is pressed.
    text.movementMethod = LinkMovementMethod.getInstance()
    text.highlightColor = Color.TRANSPARENT
}

/**
 * Each offset is the length of a copy of the sentence cut off before or after a link, so a link
 * starts where the text without it ends; for example, a 20-character copy without the privacy part
 * and a 34-character short copy give a privacy link over offsets 20 to 34.
 */
private fun initSpannableEndpoints(resource: Resources) {
    // text without any links
    privacyTextStart = resource.getString(R.string.SUBMIT_AGREE_WITHOUT_PRIVACY_SHORT).length
    privacyTextEnd = resource.getString(R.string.SUBMIT_AGREE_SHORT).length
    termsTextStart = resource.getString(R.string.SUBMIT_AGREE_WITHOUT_TERMS).length
    termsTextEnd = resource.getString(R.string.SUBMIT_AGREE_WITH_TERMS).length
    // business terms text url without extra text
    businessTermsTextStart = resource.getString(R.string.SUBMIT_AGREE_SHORT).length
    businessTermsTextEnd = DEFAULT_TEXT_END_POSITION
}

/**
 * With no business file the long sentence is used and the privacy offsets move to the long copy;
 * otherwise the business text is appended to the short sentence. The terms offsets stay the same
 * in both cases.
 */
private fun initEndpointsWithOwnerTerms(businessTermsFileName: String?,
                                        businessTermsText: String,
                                        resource: Resources) {
    val longTextWithoutLinks = resource.getString(R.string.SUBMIT_AGREE_LONG)
    val shortTextWithoutLinks = resource.getString(R.string.SUBMIT_AGREE_SHORT)
    if (businessTermsFileName.isNullOrEmpty()) {
        termsText = longTextWithoutLinks
        privacyTextStart = resource.getString(R.string.SUBMIT_AGREE_WITHOUT_PRIVACY_LONG).length
        privacyTextEnd = longTextWithoutLinks.length
    } else {
        termsText = shortTextWithoutLinks + businessTermsText
        // For example, a 34-character short sentence plus 12 characters of business text puts the
        // business link over offsets 34 to 46.
        businessTermsTextEnd = termsText!!.length
    }
}

// open privacy policy
private fun addPrivacyLink(fragmentManager: FragmentManager) {
    linkSpannableBuilder!!
            .addLink(privacyTextStart,
                    privacyTextEnd,
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            showTermsAndConditions(fragmentManager, true)
                        }
                    })
}

// open terms and conditions
private fun addTermsOfUseLink(fragmentManager: FragmentManager) {
    linkSpannableBuilder!!
            .addLink(termsTextStart,
                    termsTextEnd,
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            showTermsAndConditions(fragmentManager, false)
                        }
                    })
}

private fun showTermsAndConditions(fragmentManager: FragmentManager, showPrivacyPolicy: Boolean) {
    // The flag picks the privacy policy (true) or the terms (false) inside the same dialog, which
    // is shown under TermsAndConditionsFragment.TAG.
    TermsAndConditionsFragment.newInstance(showPrivacyPolicy).show(fragmentManager, TermsAndConditionsFragment.TAG)
}

// show owner's (business) terms of use, if available
private fun addBusinessLink(color: Int, businessTermsFileName: String?, navigationController: NavigationController?) {
    // Same condition that made initEndpointsWithOwnerTerms append the business text and set its
    // end offset.
    if (!businessTermsFileName.isNullOrEmpty()) {
        linkSpannableBuilder!!
                .addLink(businessTermsTextStart,
                        businessTermsTextEnd,
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                // The title is read from the tapped view's resources when the link
                                // is clicked, not when the link is built.
                                val termsOfUseTitle = widget.resources.getString(R.string.BUSINESS_TERMS_OF_USE)
                                showBusinessTermsOfUse(businessTermsFileName,
                                                       termsOfUseTitle,
                                                       navigationController)
                            }
                        },
                        color)
    }
}

private fun showBusinessTermsOfUse(businessTermsFileName: String?,
                                   pageTitle: String,
                                   navigationController: NavigationController?) {
    // When no navigation controller is given, tapping the business link does nothing.
    navigationController?.goPdfView(businessTermsFileName, pageTitle)
}
