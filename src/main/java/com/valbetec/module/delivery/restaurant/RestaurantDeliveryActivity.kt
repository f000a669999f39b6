/*
 * Hosts the restaurant delivery screen: pending, delivered and temporary delivery fragments shown
 * in a ViewPager2 with matching tabs. It also keeps restaurantList. transferRestaurant adds to
 * that list, clearRestaurant empties it, and onDestroy calls clearRestaurant. Tab titles are
 * looked up by page position, so tabList must match fragmentList in order and length.
 */
package com.valbetec.module.delivery.restaurant

import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.Restaurant
import com.valbetec.common.adapter.PageAdapter
import com.valbetec.module.delivery.restaurant.finish.FinishDeliveryFragment
import com.valbetec.module.delivery.restaurant.snap.SnapDeliveryFragment
import com.valbetec.module.delivery.restaurant.wait.WaitDeliveryFragment

class RestaurantDeliveryActivity : CommonActivity(), RestaurantDeliveryView,
    PageAdapter.FragmentMessageI {

    private val fragmentList = ArrayList<Fragment>()

    private lateinit var pageAdapter: PageAdapter

    /**
     * Public so other code can read it; it grows by one entry per transferRestaurant call, with no
     * duplicate check.
     */
    val restaurantList = ArrayList<Restaurant>()

    private lateinit var tabList: ArrayList<String>

    /**
     * 清空餐店缓存
     */
    override fun clearRestaurant() {
        restaurantList.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_restaurant)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        pageAdapter = PageAdapter(this)

        fragmentList.add(WaitDeliveryFragment())
        fragmentList.add(FinishDeliveryFragment())
        fragmentList.add(SnapDeliveryFragment())

        // The order of fragmentList sets each page's position, and the tab titles below follow
        // that same order.
        pageAdapter.setDataList(fragmentList)

        val viewPager: ViewPager2 = findViewById(R.id.re_viewPager)
        viewPager.adapter = pageAdapter

        tabList = ArrayList()
        tabList.add("未配送")
        tabList.add("已配送")
        tabList.add("临时配送")

        val tabLayout: TabLayout = findViewById(R.id.tabLayout)
        // The mediator asks for a title for every page position, so tabList[position] fails if
        // tabList has fewer entries than pages.
        TabLayoutMediator(tabLayout, findViewById(R.id.re_viewPager)) { tab, position ->
            tab.text = tabList[position]
        }.attach()

    }


    override fun onDestroy() {
        // Empties the shared list before the activity is torn down.
        clearRestaurant()
        super.onDestroy()
    }

    override fun transferRestaurant(mRestaurant: Restaurant) {
        restaurantList.add(mRestaurant)
    }


}
