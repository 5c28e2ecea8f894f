/*
 * Adapter for social link rows inflated from one fixed layout, with each holder receiving the base
 * contract so it can act on the link. addAll swaps the full contents and notifies a whole-set
 * change.
 */
package com.ralvevex.app7548.recycler.adapter.about

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.base.BaseContract
import com.ralvevex.app7548.model.about.SocialLink
import com.ralvevex.app7548.recycler.holder.about.ItemSocialLinkViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class SocialLinkRecyclerAdapter(private val baseContract: BaseContract) :
        RecyclerView.Adapter<ItemSocialLinkViewHolder>() {

    private val socialLinks = ArrayList<SocialLink>()

    /**
     * Clearing first means a repeat call with the same links shows them once, not twice.
     */
    fun addAll(socialLinks: List<SocialLink>) {
        this.socialLinks.clear()
        this.socialLinks += socialLinks

        notifyDataSetChanged()
    }

    /**
     * Only one row type exists, so the second argument is not used.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ItemSocialLinkViewHolder =
            ItemSocialLinkViewHolder(viewGroup.inflate(R.layout.item_social_link), baseContract)

    override fun onBindViewHolder(itemSocialLinkViewHolder: ItemSocialLinkViewHolder, position: Int) {
        itemSocialLinkViewHolder.bind(socialLinks[position])
    }

    override fun getItemCount(): Int = socialLinks.size
}
