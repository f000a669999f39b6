/*
 * Serves a caller-supplied list of Fragment instances as ViewPager2 pages, one page per entry in
 * list order. setDataList stores the list by reference, and the three constructors just forward
 * the host to FragmentStateAdapter.
 */
package com.valbetec.common.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valbetec.bean.Restaurant

class PageAdapter : FragmentStateAdapter {

    private var dataList: List<Fragment>? = null

    override fun createFragment(position: Int): Fragment {
        // Assumes setDataList has supplied a non-null list. getItemCount reports 0 otherwise, so
        // no position is requested.
        return dataList!![position]
    }

    override fun getItemCount(): Int {
        return if (dataList != null) dataList!!.size else 0
    }

    fun setDataList(dataList: List<Fragment>?) {
        this.dataList = dataList
    }

    constructor(fragmentActivity: FragmentActivity) : super(fragmentActivity) {}
    constructor(fragment: Fragment) : super(fragment) {}
    constructor(fragmentManager: FragmentManager, lifecycle: Lifecycle) : super(fragmentManager, lifecycle) {}

    interface FragmentMessageI {
        fun transferRestaurant(mRestaurant: Restaurant)
        fun clearRestaurant()
    }
}
