package com.valbetec.module.delivery

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.Delivery
import com.valbetec.common.DictionaryUtils
import com.valbetec.common.Utils
import com.valbetec.common.adapter.OnItemClickListener
import com.valbetec.common.adapter.SampleEmptyAdapter
import com.valbetec.common.adapter.SampleHolder
import com.valbetec.common.dialog.DialogUtils
import com.valbetec.common.response.LoadRemain
import com.valbetec.module.delivery.dialog.RemainDialogFragment
import com.valbetec.module.delivery.restaurant.RestaurantDeliveryActivity

/**
 * 配送：lists today's trips (one row per load). A trip is started from its row, then tapping the
 * row opens its restaurants. Each row also shows the remaining stock and ends the trip.
 */
class DeliveryActivity : CommonActivity(), DeliveryContract.View {

    companion object {
        // Values of dictionary load.delStatus
        const val NOT_STARTED = 0
        const val STARTED = 1
    }

    lateinit var presenter: DeliveryContract.Presenter

    private lateinit var adapter: Adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_list)
        addPresenter(presenter)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.colorPrimary)
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            request(true)
        }

        adapter = Adapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        adapter.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                val data = adapter.getData(position)
                // A trip that has not started opens nothing; it is started with the row's button.
                if (data.delStatus != NOT_STARTED) {
                    toRestaurantDelivery(data.loadId, data.lineId, data.delStatus)
                }
            }
        }

        adapter.listener = object : Listener {
            override fun startDelivery(data: Delivery) {
                showLoading()
                presenter.loadStartDelivery(data)
            }

            override fun remain(loadId: Int) {
                showLoading()
                presenter.loadRemain(loadId)
            }

            override fun endDelivery(loadId: Int) {
                // Only sent after the user confirms. On success, toLoadEndDelivery reloads the list.
                DialogUtils.showAlert(this@DeliveryActivity, message = "确定结束配送吗?", onSubmitListener = object : DialogUtils.OnSubmitListener {
                    override fun onSubmit() {
                        showLoading()
                        presenter.loadEndDelivery(loadId)
                    }
                })
            }
        }

        // Posted so the first load runs after onCreate returns.
        Handler(Looper.getMainLooper()).postDelayed({
            request(false)
        }, 0)
    }

    /**
     * A true flag means pull-to-refresh started the request; its own spinner is showing, so the
     * loading indicator is skipped.
     */
    private fun request(isPull: Boolean) {
        if (!isPull) {
            showLoading()
        }
        presenter.loadDelivery()
    }

    private fun toRestaurantDelivery(loadId: Int, lineId: Int, status: Int) {
        val intent = Intent(this, RestaurantDeliveryActivity::class.java)
        intent.putExtra("loadId", loadId)
        intent.putExtra("lineId", lineId)
        intent.putExtra("status", status)
        // Request code 0; the counts shown here change while delivering, so any return reloads.
        startActivityForResult(intent, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        request(false)
    }

    override fun onEnd() {
        super.onEnd()
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    override fun toLoadDelivery(list: List<Delivery>) {
        adapter.setDataList(list)
        if (list.isEmpty()) {
            adapter.setEmpty(true, SampleEmptyAdapter.Empty("暂无记录", R.mipmap.icon_empty_com))
        } else {
            adapter.setEmpty(false)
        }
        adapter.notifyDataSetChanged()
    }

    override fun toLoadStartDelivery(data: Delivery) {
        toRestaurantDelivery(data.loadId, data.lineId, STARTED)
    }

    override fun toLoadEndDelivery() {
        showToast("配送已结束")
        // The ended trip leaves the list and goes to unloading.
        request(false)
    }

    override fun toLoadRemain(data: LoadRemain) {
        RemainDialogFragment.newInstance(data).show(supportFragmentManager, "remain")
    }

    override fun onFailure(code: Int, error: String?) {
        // Code 4 means the user lacks permission
        if (code == 4) {
            adapter.setEmpty(true, SampleEmptyAdapter.Empty("暂无权限", R.mipmap.icon_empty_com))
            adapter.notifyDataSetChanged()
        } else {
            super.onFailure(code, error)
        }
    }

    /**
     * Implemented by the activity. Each row's buttons call it with that row's trip.
     */
    interface Listener {
        fun startDelivery(data: Delivery)
        fun remain(loadId: Int)
        fun endDelivery(loadId: Int)
    }

    class Adapter : SampleEmptyAdapter<Delivery>() {

        // Throws at construction if the dictionary has not been loaded yet.
        private val status = DictionaryUtils.toMap(DictionaryUtils.instance.dictionary!!.load.delStatus)

        var listener: Listener? = null

        override fun getLayoutId(): Int = R.layout.item_delivery

        override fun onBindViewHolder(holder: SampleHolder<Delivery>, position: Int) {
            super.onBindViewHolder(holder, position)
            // There is no trip to bind when the adapter shows the empty row.
            if (isEmpty()) return
            val item = getData(position)
            val view = holder.containerView
            view.findViewById<TextView>(R.id.tvAddress).text = item.lineName
            view.findViewById<TextView>(R.id.tvDriver).text = Utils.fromHtml("司机：<font color='#333333'><b>${item.driverName}</b></font>")
            view.findViewById<TextView>(R.id.tvLicense).text = Utils.fromHtml("车牌：<font color='#333333'><b>${item.carName}</b></font>")
            view.findViewById<TextView>(R.id.tvLoadNo).text = Utils.fromHtml("单号：<font color='#333333'>${item.loadNo}</font>")
            view.findViewById<TextView>(R.id.tvLoadTime).text = Utils.fromHtml("装车：<font color='#333333'>${item.loadTime}</font>")
            view.findViewById<TextView>(R.id.tvCount).text =
                Utils.fromHtml("装车<font color='#333333'>${item.loadCount}</font>箱&emsp;已送<font color='#333333'>${item.delRestCount}</font>家<font color='#333333'>${item.delCount}</font>箱&emsp;回收<font color='#333333'>${item.recy}</font>&emsp;赠送<font color='#333333'>${item.give}</font>&emsp;剩余<font color='#FFC501'>${item.remain}</font>")

            view.findViewById<TextView>(R.id.tvState).text = status[item.delStatus]
            view.findViewById<TextView>(R.id.tvState).setTextColor(holder.itemView.resources.getColorStateList(
                if (item.delStatus == NOT_STARTED) R.color.colorWaitUnload else R.color.colorStarting))

            // Start shows only before the trip starts, end only after. Listeners are set on every
            // bind because holders are recycled.
            view.findViewById<Button>(R.id.btnStart).visibility = if (item.delStatus == NOT_STARTED) View.VISIBLE else View.GONE
            view.findViewById<Button>(R.id.btnEnd).visibility = if (item.delStatus == NOT_STARTED) View.GONE else View.VISIBLE
            view.findViewById<Button>(R.id.btnStart).setOnClickListener {
                listener?.startDelivery(item)
            }
            view.findViewById<Button>(R.id.btnRemain).setOnClickListener {
                listener?.remain(item.loadId)
            }
            view.findViewById<Button>(R.id.btnEnd).setOnClickListener {
                listener?.endDelivery(item.loadId)
            }
        }
    }
}
