/*
 * Creates, changes or reviews the load for one line's vehicle, with a PutInContract presenter
 * doing the requests. onCreate reads the Line and the isReview and isUpdate flags from the intent,
 * sets up two lists (header rows in adapter, product rows in goodsAdapter) and calls request().
 * The presenter answers through the to… callbacks: toLoadFindOneByLineId fills the header and
 * either the product rows or a single count, or asks for the product list when there is no load,
 * and toProductList then seeds the default products. Two checked views switch between a
 * per-product quantity list and one typed total, and submit() turns the checked mode into JSON for
 * submitting, force-updating or approving. Each of the four success callbacks sets RESULT_OK and
 * finishes.
 */
package com.valbetec.module.put.loading

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.Driver
import com.valbetec.bean.Line
import com.valbetec.bean.LoadInfo
import com.valbetec.bean.Product
import com.valbetec.common.adapter.Item
import com.valbetec.common.adapter.ItemAdapter
import com.valbetec.common.adapter.OnItemClickListener
import com.valbetec.common.dialog.DialogUtils
import com.valbetec.common.dialog.TimePicker
import com.valbetec.common.view.LineItemDecoration
import com.valbetec.module.put.loading.dialog.DriverDialogFragment
import com.valbetec.module.select.SelectGoodsActivity

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Also serves as the click listener for the two mode views and, once the load has been fetched,
 * for the submit button.
 */
class PutInActivity : CommonActivity(), PutInContract.View, View.OnClickListener {

    /**
     * Single-count input; its text is the submitted loadCount when the second mode is checked, and
     * every change recomputes the total.
     */
    private lateinit var editInput: EditText
    /**
     * Header rows: optional load number, then line, vehicle, driver and date. showDriver and
     * showDataTime find the driver and date rows by counting back from the end, so those two must
     * stay the last rows.
     */
    private lateinit var adapter: ItemAdapter
    /**
     * Per-product rows; each Item carries its Product in data and the typed quantity as text in
     * content.
     */
    private lateinit var goodsAdapter: GoodsAdapter
    lateinit var presenter: PutInContract.Presenter
    /**
     * Filled by toUserDriverList; until then tapping the driver row does nothing.
     */
    private var drivers: List<Driver>? = null
    private var driver: Driver? = null
    /**
     * Set from the required "line" extra in onCreate. The driver dialog writes the chosen driver's
     * name and id back into it, and submit() reads carId, driverId and lineId from it.
     */
    private lateinit var line: Line

    /**
     * Fetches the existing load for this line and vehicle, and the driver list; results come back
     * through toLoadFindOneByLineId and toUserDriverList.
     */
    private fun request() {
        presenter.loadFindOneByLineId(line.lineId, line.carId)
        presenter.userDriverList()
    }

    /**
     * Applies the read-only or editable state for the current isReview. It runs from onCreate and
     * again after the load arrives, because isReview is recomputed from the load status there. In
     * review mode the mode views are disabled, adding goods is hidden and the submit button reads
     * as verify; otherwise the button text follows isUpdate.
     */
    private fun setViewListener() {
        //审核只读
        if (isReview) {
            findViewById<CheckedTextView>(R.id.radio1).isEnabled = false
            findViewById<CheckedTextView>(R.id.radio2).isEnabled = false
            findViewById<TextView>(R.id.btnAdd).visibility = View.GONE
            findViewById<Button>(R.id.btnSubmit).text = getString(R.string.text_action_verify)
        } else {
            findViewById<CheckedTextView>(R.id.radio1).isEnabled = true
            findViewById<CheckedTextView>(R.id.radio2).isEnabled = true
            findViewById<TextView>(R.id.btnAdd).visibility = View.VISIBLE
            // Opens goods selection, handing over the products already listed; the picked products
            // come back in onActivityResult.
            findViewById<TextView>(R.id.btnAdd).setOnClickListener {
                val intent = Intent(this, SelectGoodsActivity::class.java)
                val list = arrayListOf<Product>()
                goodsAdapter.dataList.forEach {
                    list.add(it.data as Product)
                }
                // With no product listed the extra is left out entirely.
                if (list.isNotEmpty()) {
                    intent.putParcelableArrayListExtra("selectGoodsActivity", list)
                }
                startActivityForResult(intent, 0)
            }
            if (isUpdate) {
                findViewById<Button>(R.id.btnSubmit).text = getString(R.string.text_changing)
            } else {
                findViewById<Button>(R.id.btnSubmit).text = getString(R.string.text_release)
            }
        }
        // Listeners are set in both modes; a disabled view does not deliver taps.
        findViewById<CheckedTextView>(R.id.radio1).setOnClickListener(this)
        findViewById<CheckedTextView>(R.id.radio2).setOnClickListener(this)
    }

    private var dataTime: String? = null

    /**
     * Opens the date picker and writes the picked day, formatted with pattern yyyy-MM-dd, into the
     * date row and into dataTime.
     */
    private fun showDataTime(position: Int) {
        TimePicker.newInstance().setListener(object : TimePicker.Listener {
            override fun selected(dateTime: Long) {
                // The date row is taken as the last row: with a load number there are five rows,
                // so index 4; without one there are four, so index 3.
                val position = adapter.itemCount - 1
                val content =
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(
                        dateTime
                    )
                val item = adapter.dataList[position]
                item.content = content
                adapter.notifyItemChanged(position)
                // The submitted loadTime is read from this field, or from the load's own date while
                // none is picked here.
                dataTime = content
            }
        }).show(supportFragmentManager, "dataTime")
    }

    /**
     * Index of the last picked driver, passed to the dialog so it opens on the previous choice;
     * starts at the first entry.
     */
    private var driverSelected = 0

    /**
     * Starts from the intent extra and is overwritten in toLoadFindOneByLineId: true only when the
     * fetched load has status 3.
     */
    private var isReview = false
    /**
     * Chooses between loadForceUpdate and loadSubmit on submit, and sets the submit button text.
     */
    private var isUpdate = false
    /**
     * Ids of product rows the user deleted. They are sent as one comma-separated string, ids 3 and
     * 7 becoming "3,7", only in per-product mode, and the set is emptied in onDestroy.
     */
    private val removeSet = hashSetOf<Int>()

    /**
     * Shows the driver dialog and copies the choice into line and into the driver row, found as
     * the second-to-last header row: index 3 of five rows with a load number, index 2 of four
     * without.
     */
    private fun showDriver(list: ArrayList<Driver>) {
        val title = getString(R.string.pd_reasone2)
        DriverDialogFragment.newInstance(list, driverSelected, title)
            .setListener(object : DriverDialogFragment.Listener {
                override fun onSelect(item: Driver, position: Int) {
                    driverSelected = position
                    driver = item
                    line.driverName = item.name
                    line.driverId = item.id
                    val driverRow = adapter.itemCount - 2
                    adapter.getData(driverRow).let {
                        it.content = item.name
                        adapter.notifyDataSetChanged()
                    }
                }
            }).show(supportFragmentManager, "driver")
    }

    /**
     * In review mode this asks for pass or reject and approves the fetched load with that flag;
     * without a fetched load nothing happens. Otherwise, after confirmation, it builds the JSON
     * body from the checked mode and sends it as a force update or as a new submission.
     */
    private fun submit() {
        if (isReview) {
            loadInfo?.let {
                DialogUtils.showReview(
                    this,
                    "审核",
                    null,
                    null,
                    object : DialogUtils.OnPassListener {
                        override fun onPass(flag: Boolean) {
                            presenter.loadApproval(
                                it.loadId,
                                flag
                            )
                        }
                    })
            }
        } else {
            DialogUtils.showAlert(
                this,
                null,
                "确定要提交吗？",
                null,
                null,
                object : DialogUtils.OnSubmitListener {
                    override fun onSubmit() {
                        val carId = line.carId
                        val driverId = line.driverId
                        val lineId = line.lineId
                        val loadTime = dataTime ?: loadInfo?.loadTime

                        val jsonObject = JsonObject()
                        // Per-product mode: one object per row with its typed count, product id
                        // and package size, plus the deleted ids.
                        if (findViewById<CheckedTextView>(R.id.radio1).isChecked) {
                            var count = 0
                            val jsonArray = JsonArray()
                            goodsAdapter
                                .dataList.forEach {
                                    val product = it.data as Product
                                    val productJson = JsonObject()
                                    productJson.addProperty("loadCount", it.content)
                                    productJson.addProperty("prodId", product.prodId)
                                    productJson.addProperty("size", product.packageSize)
                                    jsonArray.add(productJson)
                                    // A row left empty still goes into loadProductBos with an
                                    // empty count but adds nothing to the total.
                                    if (!TextUtils.isEmpty(it.content)) {
                                        count += it.content!!.toInt()
                                    }
                                }
                            jsonObject.addProperty(
                                "removeLoadProducts",
                                removeSet.joinToString(",")
                            )
                            jsonObject.add("loadProductBos", jsonArray)
                            // The summed row quantities, as the total shows them: rows of 2 and 5
                            // send 7.
                            jsonObject.addProperty("loadCount", count)
                        } else {
                            // Single-count mode: an empty field sends 0 and "12" sends 12; no
                            // product rows or removed ids are sent.
                            val content = editInput.text.toString()
                            val count = if (content == "") 0 else content.toInt()
                            jsonObject.addProperty("loadCount", count)
                        }
                        jsonObject.addProperty("carId", carId)
                        jsonObject.addProperty("driverId", driverId)
                        jsonObject.addProperty("lineId", lineId)
                        jsonObject.addProperty("loadTime", loadTime)
                        // loadId is present only when a load was fetched; a new load is sent
                        // without it.
                        loadInfo?.let {
                            jsonObject.addProperty("loadId", it.loadId)
                        }
                        if (isUpdate) {
                            presenter.loadForceUpdate(jsonObject)
                        } else {
                            presenter.loadSubmit(jsonObject)
                        }
                    }
                })
        }
    }

    private var loadInfo: LoadInfo? = null

    /**
     * Appends the header rows without clearing the list, and runs once per toLoadFindOneByLineId.
     * In review mode all five rows are read-only, the load number row included; otherwise the load
     * number row appears only for a fetched load, and the driver and date rows carry routes that
     * the click listener maps to their pickers.
     */
    private fun updateItem() {
        if (isReview) {
            adapter.dataList.add(
                Item(
                    "装车单号",
                    loadInfo?.loadNo,
                    null,
                    true
                )
            )
            adapter.dataList.add(
                Item(
                    "线路",
                    line.lineName,
                    null,
                    true
                )
            )
            adapter.dataList.add(
                Item(
                    "车辆",
                    line.carName,
                    null,
                    true
                )
            )
            adapter.dataList.add(
                Item(
                    "司机",
                    line.driverName,
                    null,
                    true
                )
            )
            adapter.dataList.add(
                Item(
                    "日期",
                    loadInfo?.loadTime,
                    null,
                    true
                )
            )
        } else {
            loadInfo?.let {
                adapter.dataList.add(
                    Item(
                        "装车单号",
                        it.loadNo, null, true
                    )
                )
            }
            adapter.dataList.add(
                Item(
                    "线路", line.lineName,
                    null, true
                )
            )
            adapter.dataList.add(
                Item(
                    "车辆", line.carName,
                    null, true
                )
            )
            adapter.dataList.add(
                Item(
                    "司机", line.driverName,
                    route = "route_driver_select"
                )
            )
            adapter.dataList.add(
                Item(
                    "日期",
                    loadInfo?.loadTime,
                    route = "route_date_select"
                )
            )
            // Tapping a row dispatches on its route; rows without one do nothing.
            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(v: View, position: Int) {
                    val route = adapter.getData(position).route
                    when (route) {
                        "route_driver_select" -> {
                            drivers?.let { showDriver(it as ArrayList<Driver>) }
                        }
                        "route_date_select" -> {
                            showDataTime(position)
                        }
                    }
                }

            })
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Shows the sum of the non-empty product counts in per-product mode, or the typed count in
     * single-count mode; rows of 3, empty and 4 show 7, and an empty count field shows 0.
     */
    private fun updateTotal() {
        var count = 0
        if (findViewById<CheckedTextView>(R.id.radio1).isChecked) {
            for (item in goodsAdapter.dataList) {
                if (!TextUtils.isEmpty(item.content)) {
                    d("count=${item.content}")
                    count += item.content!!.toInt()
                }
            }
        } else {
            editInput.text.toString().let {
                if (!TextUtils.isEmpty(it)) {
                    count = it.toInt()
                }
            }
        }
        d("updateTotal=$count")
        findViewById<TextView>(R.id.tvTotalNumber).text = "产品数量：$count 箱"
    }

    /**
     * Appends each product returned by goods selection with a count of "0", then clicks the first
     * mode view so the list shows and the total refreshes. Any request code is accepted, and a
     * missing "data" list changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val list = data?.getParcelableArrayListExtra<Product>("data")
            if (list != null) {
                list.forEach {
                    val item = Item(
                        it.name ?: "", "0",
                        data = it
                    )
                    goodsAdapter.add(item)
                }
                goodsAdapter.notifyDataSetChanged()
                findViewById<CheckedTextView>(R.id.radio1).performClick()
            }
        }
    }

    /**
     * CheckedTextView does not toggle itself, so each mode click sets both checks, swaps the
     * product list and the count panel, and recomputes the total from the mode now checked.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnSubmit -> {
                submit()
            }
            R.id.radio1 -> {
                findViewById<CheckedTextView>(R.id.radio1).isChecked = true
                findViewById<CheckedTextView>(R.id.radio2).isChecked = false
                findViewById<RecyclerView>(R.id.goodsRecyclerView).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.layoutPut2).visibility = View.GONE
                updateTotal()
            }
            R.id.radio2 -> {
                findViewById<CheckedTextView>(R.id.radio1).isChecked = false
                findViewById<CheckedTextView>(R.id.radio2).isChecked = true
                findViewById<RecyclerView>(R.id.goodsRecyclerView).visibility = View.GONE
                findViewById<FrameLayout>(R.id.layoutPut2).visibility = View.VISIBLE
                updateTotal()
            }
        }
    }

    /**
     * The adapters and the text watcher are set up before request(), whose callbacks fill them;
     * setViewListener runs here and again once the load arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_put_in)

        attachKeyboardListeners()

        // The "line" extra is required; if it is missing, this line throws.
        line = intent.getParcelableExtra<Line>("line")!!
        isReview = intent.getBooleanExtra("isReview", false)
        isUpdate = intent.getBooleanExtra("isUpdate", false)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        editInput = findViewById<View>(R.id.layoutNumber).findViewById<EditText>(R.id.editInput)
        // Recomputed after the load arrives, since isReview can change then.
        editInput.isEnabled = !isReview
        editInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateTotal()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        adapter = ItemAdapter()
        adapter.dataList = arrayListOf()
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(LineItemDecoration(1, resources.getColor(R.color.line_gray)))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        goodsAdapter = GoodsAdapter()
        goodsAdapter.setListener(object : GoodsAdapter.Listener {
            // Records the product's id for removeLoadProducts before dropping the row.
            override fun onItemDelete(position: Int) {
                val product = goodsAdapter.dataList[position].data as Product
                removeSet.add(product.id)
                goodsAdapter.dataList.removeAt(position)
                goodsAdapter.notifyDataSetChanged()
            }

            override fun onItemTotal(position: Int) {
                updateTotal()
            }
        })
        goodsAdapter.dataList = arrayListOf()
        findViewById<RecyclerView>(R.id.goodsRecyclerView).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.goodsRecyclerView).adapter = goodsAdapter
        setViewListener()
        // Per-product mode is checked by default; the load or product callbacks may switch it.
        findViewById<CheckedTextView>(R.id.radio1).isChecked = true
        request()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Receives the load for this line and vehicle, or null when there is none. It recomputes
     * review mode and builds the header. It then restores the saved mode, product rows when the
     * load has products and the single count otherwise, or, with no load, requests products to
     * seed the defaults. Only after this does the submit button get its listener.
     */
    override fun toLoadFindOneByLineId(loadInfo: LoadInfo?) {
        this.loadInfo = loadInfo
        isReview = loadInfo?.let { it.loadStatus == 3 } ?: false
        editInput.isEnabled = !isReview
        setViewListener()
        updateItem()

        loadInfo?.let {
            // Indexes 0 and 4 are the load number and date rows, which exist here because a
            // fetched load always yields five header rows.
            adapter.getData(4).content = it.loadTime
            adapter.getData(0).content = it.loadNo
            adapter.notifyDataSetChanged()
            it.products.let { products ->
                if (products == null || products.isEmpty()) {
                    findViewById<CheckedTextView>(R.id.radio1).isChecked = false
                    findViewById<CheckedTextView>(R.id.radio2).isChecked = true
                    findViewById<RecyclerView>(R.id.goodsRecyclerView).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.layoutPut2).visibility = View.VISIBLE
                    editInput.setText(it.loadCount.toString())
                } else {
                    findViewById<CheckedTextView>(R.id.radio1).isChecked = true
                    findViewById<CheckedTextView>(R.id.radio2).isChecked = false
                    findViewById<RecyclerView>(R.id.goodsRecyclerView).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.layoutPut2).visibility = View.GONE
                    val list = arrayListOf<Item>()
                    // Rows are editable unless the load is under review, status 3.
                    products.forEach { it1 ->
                        val item = Item(
                            it1.name ?: "", it1.loadCount.toString(),
                            data = it1, isEnable = (it.loadStatus != 3)
                        )
                        list.add(item)
                    }
                    goodsAdapter.dataList = list
                    goodsAdapter.notifyDataSetChanged()
                }
            }
        } ?: run {
            presenter.productList()
        }
        // Runs for both outcomes; with no load the product rows are added later, and toProductList
        // refreshes the total again through performClick.
        updateTotal()
        loadInfo?.let {
            // For status 4 only the mode the load was saved with stays visible. Null products count
            // as the count mode, as above.
            if (it.loadStatus == 4) {
                it.products.let { p ->
                    if (p == null || p.isEmpty()) {
                        findViewById<CheckedTextView>(R.id.radio1).visibility = View.GONE
                        findViewById<TextView>(R.id.btnAdd).visibility = View.GONE
                    } else {
                        findViewById<CheckedTextView>(R.id.radio2).visibility = View.GONE
                    }
                }
            }
        }
        findViewById<Button>(R.id.btnSubmit).setOnClickListener(this)
    }

    /**
     * Only stored; the dialog reads it when the driver row is tapped.
     */
    override fun toUserDriverList(list: List<Driver>) {
        drivers = list
    }

    /**
     * Seeds the product rows from the line's defaultProds, a comma-separated id list. For "5,9"
     * the first products with id 5 and then id 9 are added with count "0", and ids with no match
     * are skipped. prodId is set to id so that submit() sends it. A null or empty defaultProds
     * adds nothing, but the first mode is still clicked.
     */
    override fun toProductList(list: List<Product>) {
        line.defaultProds?.let {
            if (it != "") {
                val ids = it.split(",")
                ids.forEach { id ->
                    for (p in list) {
                        if (id.toInt() == p.id) {
                            p.prodId = p.id
                            val item = Item(
                                p.name ?: "", "0", data = p
                            )
                            goodsAdapter.add(item)
                            break
                        }
                    }
                }
            }
        }
        goodsAdapter.notifyDataSetChanged()
        findViewById<CheckedTextView>(R.id.radio1).performClick()
    }

    /**
     * Submit, save, approval and force update all end the same way: RESULT_OK for the caller, then
     * finish.
     */
    override fun toLoadSubmit() {
        setResult(RESULT_OK)
        finish()
    }

    override fun toLoadSave() {
        setResult(RESULT_OK)
        finish()
    }

    override fun toLoadApproval() {
        showToast("审核完成")
        setResult(RESULT_OK)
        finish()
    }

    override fun toLoadForceUpdate() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        if (removeSet.isNotEmpty()) {
            removeSet.clear()
        }
        super.onDestroy()
    }

    /**
     * Hides the bottom bar while the keyboard is shown; onHideKeyboard brings it back.
     */
    override fun onShowKeyboard() {
        d("onShowKeyboard")
        findViewById<ConstraintLayout>(R.id.layoutBottom).visibility = View.GONE
    }

    override fun onHideKeyboard() {
        d("onHideKeyboard")
        findViewById<ConstraintLayout>(R.id.layoutBottom).visibility = View.VISIBLE
    }
}
