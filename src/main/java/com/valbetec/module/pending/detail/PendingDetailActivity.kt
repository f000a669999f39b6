package com.valbetec.module.pending.detail

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.Todo
import com.valbetec.common.DisplayUtils
import com.valbetec.common.adapter.SampleAdapter
import com.valbetec.common.adapter.SampleHolder
import com.valbetec.common.dialog.DialogUtils
import com.valbetec.common.view.LineItemDecoration

import kotlinx.android.synthetic.main.activity_pending_detail.*

import javax.inject.Inject

class PendingDetailActivity : CommonActivity(), PendingDetailContract.View {

    /**
     * Injected rather than created here, so it must be in place before the button can be clicked.
     */
    @Inject
    lateinit var presenter: PendingDetailContract.Presenter

    private lateinit var adapter: Adapter

    private lateinit var todo: Todo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pending_detail)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        todo = intent.getParcelableExtra("todo")!!

        // Half a dip is converted to pixels so the divider keeps the same physical thickness on
        // every screen density.
        recyclerView.addItemDecoration(LineItemDecoration(DisplayUtils.dip2px(this, 0.5f), resources.getColor(R.color.color_divider)))

        adapter = Adapter()

        // The adapter needs a backing list before add is called; each add appends, so the rows
        // show in this order.
        adapter.setDataList(ArrayList())
        adapter.add(Item("待办车辆", todo.carName ?: ""))
        adapter.add(Item("待办日期", todo.todoTime ?: ""))
        adapter.add(Item("事项状态", "" + getState(todo.status)))

        adapter.add(Item("事项内容", ""))
        adapter.add(Item("", todo.todoContent ?: "", 1))
        adapter.add(Item("交代人", todo.initiator ?: ""))
        adapter.add(Item("交代时间", todo.startTime ?: ""))
        recyclerView.adapter = adapter

        // Any status other than 1, 2 or 3 keeps the layout's default label, and submit does
        // nothing for it.
        if (todo.status == 1 || todo.status == 2) {
            btnSubmit.text = "完成"
        } else if (todo.status == 3){
            btnSubmit.text = "撤销"
        }
        btnSubmit.setOnClickListener {
            submit()
        }
    }

    private fun submit() {
        if (todo.status == 1 || todo.status == 2) {
            DialogUtils.showAlert(this, message = "确定完成吗?", onSubmitListener = object : DialogUtils.OnSubmitListener{
                override fun onSubmit() {
                    presenter.todoComplete(todo.id)
                }
            })
        } else if (todo.status == 3) {
            DialogUtils.showAlert(this, message = "确定撤销吗?", onSubmitListener = object : DialogUtils.OnSubmitListener{
                override fun onSubmit() {
                    presenter.todoBack(todo.id)
                }
            })
        }
    }

    /**
     * Also hides the loading indicator on top of the base class handling.
     */
    override fun onEnd() {
        super.onEnd()
        hideLoading()
    }

    class Adapter : SampleAdapter<Item>() {

        /**
         * Returning Item.type lets onCreateViewHolder choose the layout per row: 0 gets the
         * two-column row, and any other value gets the content-only row.
         */
        override fun getItemViewType(position: Int): Int {
            return getData(position).type
        }

        override fun onBindViewHolder(holder: SampleHolder<Item>, position: Int) {
            super.onBindViewHolder(holder, position)
            getData(position).let {
                if (it.type == 0) {
                    holder.containerView.findViewById<TextView>(R.id.tvLeft).text = it.title
                    holder.containerView.findViewById<TextView>(R.id.tvRight).text = it.content
                } else {
                    holder.containerView.findViewById<TextView>(R.id.tvContent).text = it.content
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SampleHolder<Item> {
            return when (viewType) {
                0 -> SampleHolder(inflate(R.layout.item_task_list_item, parent))
                else -> SampleHolder(inflate(R.layout.item_task_detail, parent))
            }
        }
    }

    /**
     * type defaults to 0, the title and content row; 1 is used only for the long content row.
     */
    class Item(val title: String, val content: String?, val type: Int = 0)

    /**
     * Both presenter calls end here on success, so completing and reverting show the same toast
     * and close the screen.
     */
    override fun toComplete() {
        showToast("提交完成")
        finish()
    }

    /**
     * Status codes 1, 2 and 3 get their own labels; any other value, such as 0 or 5, falls through
     * to the last label.
     */
    fun getState(state: Int): String {
        return when (state) {
            1 -> "未安排"
            2 -> "待办中"
            3 -> "已完成"
            else -> "已废弃"
        }
    }
}
