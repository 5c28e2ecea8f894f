/*
 * A pager adapter that keeps two parallel lists, fragments and optional tab items. addFragment
 * appends to both together, so index i refers to the same page in each. The page title is the tab
 * item's name, or null when no tab item was given.
 */
package com.ralvevex.app7548.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.ralvevex.app7548.model.addon.TabsItem

class PagesViewPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    private val fragments: MutableList<Fragment> = mutableListOf()
    private val tabsItems: MutableList<TabsItem?> = mutableListOf()

    fun addFragment(fragment: Fragment, tabsItem: TabsItem?) {
        fragments.add(fragment)
        tabsItems.add(tabsItem)
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    /**
     * POSITION_NONE reports every page as changed, so the pager rebuilds all pages on each data
     * set change instead of keeping existing ones.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): String? {
        return tabsItems[position]?.name
    }
}
