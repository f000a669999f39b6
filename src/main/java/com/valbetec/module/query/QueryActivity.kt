/*
 * Hosts three query pages, load, delivery and unload, in a ViewPager2 with a tab strip above it.
 * onCreate builds the fragment list, hands it to PageAdapter, then lets TabLayoutMediator title
 * each tab from tabList by page position.
 */
package com.valbetec.module.query

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.common.DictionaryUtils
import com.valbetec.common.adapter.PageAdapter
import com.valbetec.module.query.delivery.QueryDeliveryFragment
import com.valbetec.module.query.load.QueryLoadFragment
import com.valbetec.module.query.unload.QueryUnloadFragment

class QueryActivity : CommonActivity(), QueryView {

    private lateinit var pageAdapter: PageAdapter

    private lateinit var tabList: ArrayList<String>

    val dictionary = DictionaryUtils.instance.getDictionary()!!

    private val fragmentList = arrayListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        pageAdapter = PageAdapter(this)

        // The order here fixes page positions 0 to 2; tabList must list titles in the same order.
        fragmentList.add(QueryLoadFragment())
        fragmentList.add(QueryDeliveryFragment())
        fragmentList.add(QueryUnloadFragment())

        pageAdapter.setDataList(fragmentList)

        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        viewPager.adapter = pageAdapter

        // Titles are read by position in the mediator lambda, so three entries are needed for
        // three pages.
        tabList = arrayListOf()
        tabList.add("装车")
        tabList.add("配送")
        tabList.add("卸车")

        // Tabs are created when the mediator attaches, so the tab selection below must run after
        // attach().
        TabLayoutMediator(findViewById(R.id.tabLayout), viewPager) { tab, position ->
            tab.text = tabList[position]
        }.attach()

        // Open on the second tab
        findViewById<TabLayout>(R.id.tabLayout).selectTab(findViewById<TabLayout>(R.id.tabLayout).getTabAt(1))
    }

    companion object {
    }
}
