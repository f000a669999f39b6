/*
 * Shows a pull-to-refresh list of Sample items loaded by the injected presenter, and opens
 * PlanActivity for a chosen item. onCreate wires the toolbar, refresh layout, adapter and
 * RecyclerView, then calls request(). The presenter answers through toDataList with the items and
 * through onEnd, where the refresh spinner is stopped.
 */
package com.valbetec.module.nav

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.RestaurantForLine
import com.valbetec.bean.Sample
import com.valbetec.common.view.LineItemDecoration
import com.valbetec.module.plan.PlanActivity
import javax.inject.Inject

class NavigationActivity : CommonActivity(), NavigationContract.View {

    @Inject
    public lateinit var presenter: NavigationContract.Presenter

    /**
     * Created in onCreate before the first request(), since toDataList writes to it.
     */
    private lateinit var navigationAdapter: NavigationAdapter

    /**
     * 请求
     */
    private fun request() {
        presenter.getDataList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_navigation)

        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    // Back navigation simply closes this screen.
                    finish()
                }
            })
            // The toolbar carries no menu: a menu item would open PlanActivity without the "line"
            // extra it needs, unlike onPlan below.
            setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {

                override fun onMenuItemClick(item: MenuItem): Boolean {
                    startActivity(Intent(this@NavigationActivity, PlanActivity::class.java))
                    return true
                }

            })
        }

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            setColorSchemeResources(R.color.colorPrimary)
            setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {

                // A pull-down repeats the same list request as the initial load.
                override fun onRefresh() {
                    // 请求
                    request()
                }
            })
        }

        navigationAdapter = NavigationAdapter(object : NavigationAdapter.Listener {

            override fun onNavigation(position: Int) {

            }

            override fun onPlan(position: Int) {
                // position is the one the adapter captured when binding the row; the Sample at
                // that position is sent as the "line" extra.
                val line = navigationAdapter.getData(position)
                val intent = Intent(this@NavigationActivity, PlanActivity::class.java).apply {
                    putExtra("line", line)
                }
                startActivity(intent)
            }

        })

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = navigationAdapter
            addItemDecoration(LineItemDecoration(1, resources.getColor(R.color.colorDivider)))
        }

        // Runs last so the adapter is attached before any data arrives.
        request()
    }

    override fun onEnd() {
        super.onEnd()

        // Stops the spinner started by a pull-down; setting it to false when no refresh is running
        // has no visible effect.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    override fun toDataList(data: List<Sample>) {
        // Each call replaces the whole list and redraws every row.
        navigationAdapter.setDataList(data)
        navigationAdapter.notifyDataSetChanged()
    }

    override fun toLineRestaurants(list: List<RestaurantForLine>) {
    }
}
