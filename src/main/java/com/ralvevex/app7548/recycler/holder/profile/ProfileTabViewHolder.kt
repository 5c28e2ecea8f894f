/*
 * Binds one profile category tab. The click handler is wired once at construction, and bind swaps
 * in the latest listener and restyles the tab with the controller's brand colour, gradient and
 * template icon. The handler reads a lateinit field, so clicking before the first bind throws.
 */
package com.ralvevex.app7548.recycler.holder.profile

import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.account.CategoryInformationModel
import com.ralvevex.app7548.view.profiletab.BaseProfileTabView

class ProfileTabViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root)
{
    private val baseProfileTabView: BaseProfileTabView = itemView.findViewById(R.id.tab_item)
    /**
     * categoryType indexes this array directly, so it must lie within its bounds; a categoryType
     * of 2 picks the third title.
     */
    private val defaultTitles: Array<String> = itemView.resources.getStringArray(R.array.profile_category_titles)
    private lateinit var onCategoryClickedListener: () -> Unit

    init
    {
        baseProfileTabView.setOnClickListener { onCategoryClickedListener() }
    }

    fun bind(item: CategoryInformationModel, isNewCategoryChosen: Boolean, listener: () -> Unit)
    {
        val categoryType = item.categoryType

        onCategoryClickedListener = listener

        with(baseProfileTabView)
        {
            brandColor = menuController.brandColor
            setIcon(menuController.mainTemplate.getTabIcon(categoryType))
            setTitle(defaultTitles[categoryType])
            setCounter(item.counter.toString())
            setCardGradientBackground(menuController.brandGradient)
            if (isNewCategoryChosen) setSelected() else setDefault()
        }
    }
}
