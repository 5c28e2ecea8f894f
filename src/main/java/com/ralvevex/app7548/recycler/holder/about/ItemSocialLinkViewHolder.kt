/*
 * Shows one social link icon. The icon is loaded through the shared image downloader with a
 * placeholder and tinted with the brand color. A tap opens the link's URL from the view's context.
 */
package com.ralvevex.app7548.recycler.holder.about

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.base.BaseContract
import com.ralvevex.app7548.model.about.SocialLink
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7548.util.openUrl

class ItemSocialLinkViewHolder(itemView: View, private val baseContract: BaseContract) : RecyclerView.ViewHolder(itemView) {

    private val socialLinkIv = itemView.findViewById<ImageView>(R.id.social_link_iv)

    fun bind(socialAccount: SocialLink) {
        baseContract.imageDownloader.downloadSimpleImage(
                socialAccount.iconPath, R.drawable.ic_social_placeholder, socialLinkIv)
        socialLinkIv.colorizeBackgroundShape(baseContract.brandColor)

        // Reset on every bind, so a recycled holder opens only its current link.
        socialLinkIv.setOnClickListener { socialLinkIv.context.openUrl(socialAccount.url) }
    }
}
