/*
 * Backs the ViewPager with two parallel lists that keep each page and its title at the same index.
 * AddFragment fills them before the adapter is attached, and getCount reports the size of the
 * title list.
 */
package com.elronix.claimmultifaucet

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MainViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val fragmentList = ArrayList<Fragment>()
    private val fragmentListTitle = ArrayList<String>()

    override fun getItem(i: Int): Fragment {
        return fragmentList[i]
    }

    override fun getCount(): Int {
        return fragmentListTitle.size
    }

    override fun getPageTitle(i: Int): CharSequence? {
        return fragmentListTitle[i]
    }

    fun AddFragment(fragment: Fragment, Title: String) {
        fragmentList.add(fragment)
        fragmentListTitle.add(Title)

    }
}
