/*
 * A pager adapter backed by an in-memory fragment list, filled through addFragment. Each position
 * indexes straight into that list, in insertion order.
 */
package com.ralvevex.app7548.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class DefaultViewPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {

    private val fragmentList: MutableList<Fragment> = mutableListOf()

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    fun addFragment(fragment: Fragment): Boolean {
        return fragmentList.add(fragment)
    }

    fun clear() {
        fragmentList.clear()
    }

    /**
     * Returning null means this adapter hands no saved state to the pager.
     */
    override fun saveState(): Nothing? {
        return null
    }
}
