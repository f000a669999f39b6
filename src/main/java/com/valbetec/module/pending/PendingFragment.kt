package com.valbetec.module.pending

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.valbetec.R
import com.valbetec.base.CommonFragment
import com.valbetec.bean.Todo
import com.valbetec.common.DisplayUtils
import com.valbetec.common.adapter.OnItemClickListener
import com.valbetec.common.adapter.SampleEmptyAdapter
import com.valbetec.common.adapter.SampleHolder
import com.valbetec.common.view.SpacesItemDecoration
import com.valbetec.module.pending.detail.PendingDetailActivity
import javax.inject.Inject

class PendingFragment : CommonFragment(), PendingContract.View {

    /** 0待办、1已办 **/
    private var index: Int = 0

    @Inject
    lateinit var presenter: PendingContract.Presenter

    private lateinit var adapter: Adapter

    class Adapter : SampleEmptyAdapter<Todo>() {
        override fun getLayoutId(): Int {
            return R.layout.item_pending
        }

        override fun onBindViewHolder(holder: SampleHolder<Todo>, position: Int) {
            super.onBindViewHolder(holder, position)
            if (!isEmpty()) {
                val item = getData(position)
                holder.containerView.findViewById<TextView>(R.id.text1).text = item.todoContent ?: ""
                var bg = 0
                // One item gets all corners rounded. Otherwise the first row gets top corners, the
                // last gets bottom corners and the rest get plain white. With three items,
                // positions 0, 1 and 2 get top, white and bottom.
                when {
                    dataList.size == 1 -> bg = R.drawable.bg_white_round
                    position == 0 -> bg = R.drawable.bg_white_top_round
                    position == dataList.size - 1 -> bg = R.drawable.bg_white_bottom_round
                    else -> bg = R.color.white
                }
                holder.containerView.findViewById<TextView>(R.id.text1).setBackgroundResource(bg)
                // The tint forces white over whichever background was chosen above.
                holder.containerView
                    .findViewById<TextView>(R.id.text1)
                    .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFFFFF"))
            }
        }
    }

    /**
     * Any index other than 0 asks for the completed list.
     */
    private fun request() {
        if (index == 0) {
            // 待办
            presenter.todoList()
        } else {
            presenter.todoCompleteList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is built here rather than in onViewCreated, so it and its data stay on the
        // fragment when the view is recreated and are attached again there.
        adapter = Adapter()
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                val todo = adapter.getData(position)
                startActivity(
                    Intent(requireContext(), PendingDetailActivity::class.java)
                        .putExtra("todo", todo)
                )
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pending, container, false)
    }

    override fun onEnd() {
        super.onEnd()
        // Turns off the spinner switched on in onRefresh.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    override fun onResume() {
        super.onResume()
        // Reloads the current tab every time the fragment resumes, including on return from the
        // detail screen.
        request()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                .setColorSchemeResources(R.color.refresh_spinner)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        request()
                        // The spinner is switched on after the request is sent, and onEnd switches
                        // it off.
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
                    }
                })
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .addItemDecoration(SpacesItemDecoration(DisplayUtils.dip2px(requireContext(), 0.5f), android.R.color.transparent))
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .adapter = adapter
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab position becomes index, so the first tab must be the pending list and
                // any other tab the completed one.
                index = tab.position
                request()
            }
        })
    }

    override fun toList(type: Int, list: List<Todo>) {
        // Replaces the whole list and redraws it. An empty result switches the adapter to its
        // empty notice with an image.
        adapter.dataList = list
        if (adapter.dataList.isEmpty()) {
            adapter.setEmpty(true, SampleEmptyAdapter.Empty("暂无事项", R.mipmap.ic_empty))
        } else {
            adapter.setEmpty(false)
        }
        adapter.notifyDataSetChanged()
    }

}
