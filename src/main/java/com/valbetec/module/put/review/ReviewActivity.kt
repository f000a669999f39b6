/*
 * Screen for reviewing one loading record: it shows the line's name, car and driver, asks the
 * presenter for the record by line and car id, and then fills in the date and load number and
 * shows either a product list or a single read-only count. The presenter answers through the
 * toLoad methods, and toLoadFindOneByLineId stores loadInfo before the submit button is enabled.
 * Submitting opens a review dialog whose pass and cancel answers both go to
 * presenter.loadApproval, after which toLoadApproval returns RESULT_OK and closes. Products picked
 * in SelectGoodsActivity come back through onActivityResult and are appended to the goods list.
 */
package com.valbetec.module.put.review

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.Line
import com.valbetec.bean.LoadInfo
import com.valbetec.bean.Product
import com.valbetec.common.adapter.Item
import com.valbetec.common.adapter.ItemAdapter
import com.valbetec.common.adapter.OnItemClickListener
import com.valbetec.common.dialog.DialogUtils
import com.valbetec.common.view.LineItemDecoration
import com.valbetec.module.put.loading.GoodsAdapter
import com.valbetec.module.select.SelectGoodsActivity
import kotlinx.android.synthetic.main.activity_review.*

class ReviewActivity : CommonActivity(), ReviewContract.View, View.OnClickListener {

    // Not created in this class, so it must be assigned before onCreate runs, because addPresenter
    // and request both read it.
    lateinit var presenter: ReviewContract.Presenter

    private lateinit var line: Line

    private lateinit var adapter: ItemAdapter
    private lateinit var goodsAdapter: GoodsAdapter
    private lateinit var loadInfo: LoadInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setContentView(R.layout.activity_review)
        addPresenter(presenter)
        // A Line extra named "line" is required; without it, the !! throws during startup.
        line = intent.getParcelableExtra("line")!!
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        adapter = ItemAdapter()
        adapter.setDataList(ArrayList())
        // Row order matters because toLoadFindOneByLineId writes into rows 3 and 4 by index, so
        // inserting a row above them would put the date and load number in the wrong rows.
        adapter.dataList.add(Item("线路", line.lineName, null, true, false, null, null, null, null))
        adapter.dataList.add(Item("车辆", line.carName, null, true, false, null, null, null, null))
        adapter.dataList.add(Item("司机", line.driverName, null, true, false, null, null, null, null))
        adapter.dataList.add(Item("日期", null, null, true, false, null, null, null, null))
        adapter.dataList.add(Item("装车单号", null, null, true, false, null, null, null, null))
        recyclerView.addItemDecoration(LineItemDecoration(1, resources.getColor(R.color.divider)))
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
            }

        })
        goodsAdapter = GoodsAdapter()
        goodsAdapter.setListener(object : GoodsAdapter.Listener {
            override fun onItemTotal(position: Int) {
            }

            override fun onItemDelete(position: Int) {
                // Removes only that row and notifies that single position, so the list animates
                // the removal instead of rebinding everything.
                goodsAdapter.dataList.removeAt(position)
                goodsAdapter.notifyItemRemoved(position)
            }

        })
        goodsAdapter.setDataList(ArrayList())
        goodsRecyclerView.isNestedScrollingEnabled = false
        goodsRecyclerView.adapter = goodsAdapter
        radio1.setOnClickListener(this)
        radio2.setOnClickListener(this)
        btnAdd.setOnClickListener { startActivityForResult(Intent(this, SelectGoodsActivity::class.java), 0) }
        // Starts in product-list mode until the loaded record decides the mode.
        radio1.isChecked = true
        request()
    }

    private fun request() {
        presenter.loadFindOneByLineId(line.lineId, line.carId)
    }

    override fun toLoadFindOneByLineId(loadInfo: LoadInfo) {
        this.loadInfo = loadInfo
        // Indexes 3 and 4 are the two rows that onCreate added with null content.
        adapter.getData(3).content = loadInfo.loadTime
        adapter.getData(4).content = loadInfo.loadNo
        adapter.notifyDataSetChanged()
        // A record without products is shown as one total in layoutPut2, taken from loadCount and
        // disabled for editing; otherwise, each product becomes a row with its name (empty if
        // null) and its loadCount as text.
        if (loadInfo.products.isNullOrEmpty()) {
            radio1.isChecked = false
            radio2.isChecked = true
            goodsRecyclerView.visibility = View.GONE
            layoutPut2.visibility = View.VISIBLE
            layoutPut2.findViewById<EditText>(R.id.editInput).also {
                it.setText(loadInfo.loadCount.toString())
                it.isEnabled = false
            }
        } else {
            radio1.isChecked = true
            radio2.isChecked = false
            goodsRecyclerView.visibility = View.VISIBLE
            layoutPut2.visibility = View.GONE
            loadInfo.products.forEach { goodsAdapter.add(Item(it.name ?: "", it.loadCount.toString(), data = it)) }
            goodsAdapter.notifyDataSetChanged()
        }
        // The handler is attached only here because the submit branch reads loadInfo, a lateinit
        // that stays unset until this callback runs.
        btnSubmit.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picked products are appended to the goods list with a starting quantity of "0".
        if (resultCode == RESULT_OK) {
            // If the intent or its "data" list is missing, the safe calls add nothing, but the
            // adapter is still notified.
            data?.getParcelableArrayListExtra<Product>("data")?.forEach {
                goodsAdapter.add(Item(it.name ?: "", "0", data = it))
            }
            goodsAdapter.notifyDataSetChanged()
        }
    }

    override fun toLoadSubmit() {
    }

    override fun toLoadSave() {
    }

    override fun toLoadApproval() {
        // Returns RESULT_OK to the activity that started this screen, then closes.
        showToast("审核完成")
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The two radio buttons are checked and unchecked by hand as a pair, so exactly one
            // mode and its matching view are visible at a time.
            R.id.radio1 -> {
                radio1.isChecked = true
                radio2.isChecked = false
                goodsRecyclerView.visibility = View.VISIBLE
                layoutPut2.visibility = View.GONE
                updateRadio1()
            }
            R.id.radio2 -> {
                radio1.isChecked = false
                radio2.isChecked = true
                goodsRecyclerView.visibility = View.GONE
                layoutPut2.visibility = View.VISIBLE
                updateRadio2()
            }
            R.id.btnSubmit -> {
                // Both outcomes end in loadApproval: onPass forwards the dialog's choice, and
                // cancelling the dialog is sent with isPass false.
                DialogUtils.showReview(this, "审核", null, null,
                        object : DialogUtils.OnPassListener {
                            override fun onPass(isPass: Boolean) {
                                presenter.loadApproval(loadInfo.loadId, isPass)
                            }
                        },
                        object : DialogUtils.OnCancelListener {
                            override fun onCancel() {
                                presenter.loadApproval(loadInfo.loadId, false)
                            }

                        }, null)
            }
        }
    }

    private fun updateRadio1() {

    }

    private fun updateRadio2() {

    }

    private fun updateTotal() {

    }

}
