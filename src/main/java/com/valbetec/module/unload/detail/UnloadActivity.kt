/*
 * Shows one load sheet's unload details, lets the user enter unload counts, and sends them back
 * through the presenter. On start it reads the id and mode flags from the Intent and asks the
 * presenter for the record. toUnloadFindUnloadOne then fills the header rows, the product list and
 * the ten count fields. Watchers on edit2, edit4 and edit6 recompute the derived totals, which
 * submit and forceUpdate pack into a JSON body. Until that first result arrives, info stays null
 * and every calculation and send is skipped. The approval, force-update and submit callbacks all
 * set RESULT_OK and close the screen.
 */
package com.valbetec.module.unload.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.Product
import com.valbetec.bean.UnloadInfo
import com.valbetec.common.adapter.Item
import com.valbetec.common.adapter.ItemAdapter
import com.valbetec.common.dialog.DialogUtils
import com.valbetec.common.view.CleanEditText
import com.valbetec.common.view.LineItemDecoration
import com.valbetec.module.delivery.ContactDeliveryActivity
import com.valbetec.module.put.loading.GoodsAdapter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 卸车detail（装车单内容）
 */
class UnloadActivity : CommonActivity(), UnloadContract.View {

    /**
     * Formats only today's date for the unload-date row, and only in the editable modes.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * Must be assigned before onCreate reaches request(), or the lateinit access throws.
     */
    lateinit var presenter: UnloadContract.Presenter

    private lateinit var adapter: ItemAdapter
    /**
     * Together with isQuery and isWaitCheck, this chooses the screen mode. isQuery is checked
     * first, then isReview, then isWaitCheck; if none is set, the normal submit mode applies.
     */
    private var isReview = false
    private var isQuery = false
    private lateinit var goodsAdapter: UnloadAdapter

    // 是否是待审核
    private var isWaitCheck = false

    /**
     * Set by toUnloadFindUnloadOne; while null, updateActRecy, updateDeliveryAmount, updateRemain,
     * submit and forceUpdate do nothing.
     */
    private var info: UnloadInfo? = null

    private var loadId = 0
    /** 卸车车间总数 */
    private var unloadCount = 0
    /**
     * Comes from edit4 in manual mode, or from the sum of the product rows' actRemain in
     * per-product mode (see updateRemain).
     */
    private var actRemain = 0
    /** 回车车间 总数 */
    private var actBack = 0
    /** 车间回收总数 */
    private var actRecy = 0
    /** 装车车间总数 */
    private var loadCount = 0
    /** 车间剩余总数 */
    private var remain = 0
    /** 车间回车次数 */
    private var back = 0
    /** 车间回收次数 */
    private var recy = 0
    /** 清车次数 */
    private var delCount = 0
    /**
     * Derived as loadCount - actRemain and shown in edit10.
     */
    private var deliveryAmount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unload)
        attachKeyboardListeners()

        // Falls back to 0 when the caller passes no id.
        loadId = intent.getIntExtra("id", 0)
        isReview = intent.getBooleanExtra("isReview", false)
        isQuery = intent.getBooleanExtra("isQuery", false)
        isWaitCheck = intent.getBooleanExtra("isWaitCheck", false)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Opens the contact/delivery screen with request code 0; onActivityResult reloads the
        // record when that screen returns.
        findViewById<TextView>(R.id.tvToolbarRight).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivityForResult(
                    Intent(this@UnloadActivity, ContactDeliveryActivity::class.java).apply {
                        putExtra("loadId", loadId)
                    },
                    0
                )
            }
        })

        // These five rows are read back by index 0–4 in toUnloadFindUnloadOne, so their order must
        // match those indexes.
        adapter = ItemAdapter()
        adapter.setDataList(ArrayList())
        adapter.dataList.add(Item(title = "装车单号", delRight = true))
        adapter.dataList.add(Item(title = "线路", delRight = true))
        adapter.dataList.add(Item(title = "车辆", delRight = true))
        adapter.dataList.add(Item(title = "司机", delRight = true))
        adapter.dataList.add(Item(title = "卸车日期", delRight = true))
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(LineItemDecoration(1, resources.getColor(R.color.line)))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false

        // The branches are exclusive, so a caller that sets both isQuery and isReview gets the
        // read-only query mode with no button.
        if (isQuery) {
            findViewById<Button>(R.id.btnSubmit).visibility = View.GONE
        } else if (isReview) {
            findViewById<Button>(R.id.btnSubmit).text = getString(R.string.approval)
            findViewById<Button>(R.id.btnSubmit).setOnClickListener {
                // The dialog reports pass/reject and the wait-check choice, and both are forwarded
                // unchanged with loadId.
                DialogUtils.showUnloadReview(this,
                    unloadListener = object : DialogUtils.UnloadListener {
                        override fun approval(isPass: Boolean, waitCheckEnabled: Boolean) {
                            presenter.unloadApproval(loadId, isPass, waitCheckEnabled)
                        }
                    })
            }
        } else if (isWaitCheck) {
            findViewById<Button>(R.id.btnSubmit).text = getString(R.string.approval)
            // The force-update button is made visible only in wait-check mode and asks for
            // confirmation first.
            findViewById<Button>(R.id.forceUpdate).visibility = View.VISIBLE
            findViewById<Button>(R.id.forceUpdate).setOnClickListener {
                DialogUtils.showAlert(this, message = "确定强制更新吗?", onSubmitListener = object : DialogUtils.OnSubmitListener {
                    override fun onSubmit() {
                        forceUpdate()
                    }
                })
            }
            findViewById<Button>(R.id.btnSubmit).setOnClickListener {
                // Unlike the review branch, this passes isWaitCheck = true to the dialog.
                DialogUtils.showUnloadReview(this, isWaitCheck = true,
                    unloadListener = object : DialogUtils.UnloadListener {
                        override fun approval(isPass: Boolean, waitCheckEnabled: Boolean) {
                            presenter.unloadApproval(loadId, isPass, waitCheckEnabled)
                        }
                    })
            }
        } else {
            // In normal mode the submit button asks for confirmation before calling submit().
            findViewById<Button>(R.id.btnSubmit).setOnClickListener {
                DialogUtils.showAlert(this, message = "确定卸车吗?", onSubmitListener = object : DialogUtils.OnSubmitListener {
                    override fun onSubmit() {
                        submit()
                    }
                })
            }
        }

        goodsAdapter = UnloadAdapter()
        findViewById<RecyclerView>(R.id.goodsRecyclerView).adapter = goodsAdapter
        // radio1 and radio2 are kept mutually exclusive by hand: each listener unchecks the other
        // and reacts only when its own button becomes checked.
        findViewById<AppCompatRadioButton>(R.id.radio1).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    findViewById<AppCompatRadioButton>(R.id.radio2).isChecked = false
                    // In per-product mode, edit4 is locked because actRemain is filled in by
                    // updateRemain from the product rows.
                    findViewById<CleanEditText>(R.id.edit4).isEnabled = false
                    findViewById<RecyclerView>(R.id.goodsRecyclerView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.totalTitle).visibility = View.VISIBLE
                }
            }
        })
        findViewById<AppCompatRadioButton>(R.id.radio2).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    findViewById<AppCompatRadioButton>(R.id.radio1).isChecked = false
                    // In manual mode, edit4 becomes editable and the product list and its title
                    // are hidden.
                    findViewById<CleanEditText>(R.id.edit4).isEnabled = true
                    findViewById<RecyclerView>(R.id.goodsRecyclerView).visibility = View.GONE
                    findViewById<TextView>(R.id.totalTitle).visibility = View.GONE
                }
            }
        })
        findViewById<CleanEditText>(R.id.edit2).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text counts as 0; otherwise the text is parsed with toInt, so the field
                // must hold a whole number.
                unloadCount = if (findViewById<CleanEditText>(R.id.edit2).text?.length?:0 > 0) {
                    findViewById<CleanEditText>(R.id.edit2).text.toString().toInt()
                } else {
                    0
                }
                // Also fires when toUnloadFindUnloadOne calls setText on edit2, so the loaded
                // actRecy is recomputed there as well.
                updateActRecy()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        findViewById<CleanEditText>(R.id.edit4).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Same parsing rule as edit2: empty text gives 0.
                actRemain = if (findViewById<CleanEditText>(R.id.edit4).text?.length?:0 > 0) {
                    findViewById<CleanEditText>(R.id.edit4).text.toString().toInt()
                } else {
                    0
                }
                // edit4 is the only field that refreshes deliveryAmount, so edits to edit2 or
                // edit6 leave it unchanged.
                updateActRecy()
                updateDeliveryAmount()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        findViewById<CleanEditText>(R.id.edit6).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Same parsing rule as edit2: empty text gives 0.
                actBack = if (findViewById<CleanEditText>(R.id.edit6).text?.length?:0 > 0) {
                    findViewById<CleanEditText>(R.id.edit6).text.toString().toInt()
                } else {
                    0
                }
                updateActRecy()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        request()
    }

    /**
     * 更新车间回收总数
     */
    private fun updateActRecy() {
        if (info != null) {
            // Example: unloadCount 100, actRemain 20, actBack 10 gives actRecy 70. The result is
            // not clamped, so it can go negative.
            actRecy = unloadCount - actRemain - actBack
            // Writing edit8 triggers no watcher, so this does not loop back.
            findViewById<CleanEditText>(R.id.edit8).setText(actRecy.toString())
        }
    }

    /**
     * 更新配送差额
     */
    private fun updateDeliveryAmount() {
        if (info != null) {
            // Example: loadCount 120, actRemain 15 gives deliveryAmount 105.
            deliveryAmount = loadCount - actRemain
            findViewById<CleanEditText>(R.id.edit10).setText(deliveryAmount.toString())
        }
    }

    /**
     * 更新actRemain
     */
    private fun updateRemain() {
        if (info != null) {
            // Rebuilt from zero on each call, so repeated calls do not add up.
            actRemain = 0
            if (goodsAdapter.itemCount > 0) {
                for (p in goodsAdapter.dataList) {
                    actRemain += p.actRemain
                }
            }
            // setText fires edit4's watcher, which reparses the value and already calls
            // updateActRecy and updateDeliveryAmount.
            findViewById<CleanEditText>(R.id.edit4).setText(actRemain.toString())
            // This repeats updateActRecy with the same values, so actRecy ends up the same.
            updateActRecy()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 0 (the contact/delivery screen) reloads, and it reloads whatever
        // resultCode comes back.
        if (requestCode == 0) {
            request()
        }
    }

    // 强制更新
    fun forceUpdate() {
        // Builds the same body as submit(); the only difference is that it goes to
        // unloadForceUpdate.
        if (info != null) {
            showLoading()
            val obj = JsonObject()
            obj.addProperty("loadId", loadId)
            // The totals are taken from the fields kept in step by the watchers, not read again
            // from the edit boxes.
            obj.addProperty("unloadCount", unloadCount)
            obj.addProperty("actRemain", actRemain)
            obj.addProperty("actRecy", actRecy)
            obj.addProperty("actBack", actBack)
            obj.addProperty("deliveryAmount", deliveryAmount)
            // The per-product list is added only in per-product mode; in manual mode the body
            // carries only the totals.
            if (findViewById<AppCompatRadioButton>(R.id.radio1).isChecked) {
                val array = JsonArray()
                for (p in goodsAdapter.dataList) {
                    val obj2 = JsonObject()
                    obj2.addProperty("actRecy", p.actRecy)
                    obj2.addProperty("actRemain", p.actRemain)
                    obj2.addProperty("id", p.id)
                    array.add(obj2)
                }
                obj.add("unloadProductBos", array)
            }
            obj.addProperty("unloadRemark", "")
            presenter.unloadForceUpdate(obj)
        }
    }

    /**
     * Used at start-up and after the contact/delivery screen returns.
     */
    private fun request() {
        presenter.unloadFindUnloadOne(loadId)
    }

    // 提交
    fun submit() {
        // Nothing is sent until the record has been loaded.
        if (info != null) {
            showLoading()
            val obj = JsonObject()
            obj.addProperty("loadId", loadId)
            obj.addProperty("unloadCount", unloadCount)
            obj.addProperty("actRemain", actRemain)
            obj.addProperty("actRecy", actRecy)
            obj.addProperty("actBack", actBack)
            obj.addProperty("deliveryAmount", deliveryAmount)
            // Each entry carries the product id with its own actRecy and actRemain from the
            // adapter's list.
            if (findViewById<AppCompatRadioButton>(R.id.radio1).isChecked) {
                val array = JsonArray()
                for (p in goodsAdapter.dataList) {
                    val obj2 = JsonObject()
                    obj2.addProperty("actRecy", p.actRecy)
                    obj2.addProperty("actRemain", p.actRemain)
                    obj2.addProperty("id", p.id)
                    array.add(obj2)
                }
                obj.add("unloadProductBos", array)
            }
            obj.addProperty("unloadRemark", "")
            presenter.unloadSubmit(obj)
        }
    }

    /**
     * Works only because attachKeyboardListeners was called in onCreate; the bottom bar is hidden
     * while the keyboard is open.
     */
    override fun onShowKeyboard() {
        findViewById<LinearLayout>(R.id.layoutBottom).visibility = View.GONE
    }

    override fun onHideKeyboard() {
        findViewById<LinearLayout>(R.id.layoutBottom).visibility = View.VISIBLE
    }

    /**
     * Called after an approval succeeds; RESULT_OK tells the caller the record changed.
     */
    override fun toUnloadApproval() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * info is stored first so the guards in the update methods pass when the setText calls below
     * fire the watchers.
     */
    override fun toUnloadFindUnloadOne(info: UnloadInfo) {
        this.info = info
        adapter.getData(0).content = info.loadNo
        adapter.getData(1).content = info.lineName
        adapter.getData(2).content = info.carName
        adapter.getData(3).content = info.driverName
        // Query and review show the stored unload time; the other modes show today's date.
        if (isQuery || isReview) {
            adapter.getData(4).content = info.unloadTime
        } else {
            adapter.getData(4).content = simpleDateFormat.format(Date())
        }
        adapter.notifyDataSetChanged()

        // With no products, manual entry is forced and both radios are locked so per-product mode
        // cannot be chosen.
        if (info.products.isNullOrEmpty()) {
            findViewById<AppCompatRadioButton>(R.id.radio1).isChecked = false
            findViewById<AppCompatRadioButton>(R.id.radio2).isChecked = true
            findViewById<AppCompatRadioButton>(R.id.radio1).isEnabled = false
            findViewById<AppCompatRadioButton>(R.id.radio2).isEnabled = false
        } else {
            // The cast requires products to be an ArrayList.
            goodsAdapter.setDataList(info.products as ArrayList<Product>)
            findViewById<RecyclerView>(R.id.goodsRecyclerView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.totalTitle).visibility = View.VISIBLE
            goodsAdapter.notifyDataSetChanged()
            // Only onItemTotal does anything: a change in a row's totals re-sums actRemain through
            // updateRemain.
            goodsAdapter.setListener(object : GoodsAdapter.Listener, UnloadAdapter.Listener {
                override fun onItemDelete(position: Int) {
                }

                override fun onItemTotal(position: Int) {
                    updateRemain()
                }
            })
            // Checking radio1 fires its listener, which unchecks radio2, locks edit4 and shows the
            // list.
            findViewById<AppCompatRadioButton>(R.id.radio1).isChecked = true
            findViewById<AppCompatRadioButton>(R.id.radio2).isChecked = false
            findViewById<AppCompatRadioButton>(R.id.radio1).isEnabled = true
            findViewById<AppCompatRadioButton>(R.id.radio2).isEnabled = true
        }

        // The query and review branches lock the same controls: every count field, both radios and
        // the product rows.
        if (isQuery) {
            goodsAdapter.isEnable = false
            findViewById<AppCompatRadioButton>(R.id.radio1).isEnabled = false
            findViewById<AppCompatRadioButton>(R.id.radio2).isEnabled = false
            findViewById<CleanEditText>(R.id.edit1).isEnabled = false
            findViewById<CleanEditText>(R.id.edit2).isEnabled = false
            findViewById<CleanEditText>(R.id.edit3).isEnabled = false
            findViewById<CleanEditText>(R.id.edit4).isEnabled = false
            findViewById<CleanEditText>(R.id.edit5).isEnabled = false
            findViewById<CleanEditText>(R.id.edit6).isEnabled = false
            findViewById<CleanEditText>(R.id.edit7).isEnabled = false
            findViewById<CleanEditText>(R.id.edit8).isEnabled = false
            findViewById<CleanEditText>(R.id.edit9).isEnabled = false
            findViewById<CleanEditText>(R.id.edit10).isEnabled = false
        } else if (isReview) {
            goodsAdapter.isEnable = false
            findViewById<AppCompatRadioButton>(R.id.radio1).isEnabled = false
            findViewById<AppCompatRadioButton>(R.id.radio2).isEnabled = false
            findViewById<CleanEditText>(R.id.edit1).isEnabled = false
            findViewById<CleanEditText>(R.id.edit2).isEnabled = false
            findViewById<CleanEditText>(R.id.edit3).isEnabled = false
            findViewById<CleanEditText>(R.id.edit4).isEnabled = false
            findViewById<CleanEditText>(R.id.edit5).isEnabled = false
            findViewById<CleanEditText>(R.id.edit6).isEnabled = false
            findViewById<CleanEditText>(R.id.edit7).isEnabled = false
            findViewById<CleanEditText>(R.id.edit8).isEnabled = false
            findViewById<CleanEditText>(R.id.edit9).isEnabled = false
            findViewById<CleanEditText>(R.id.edit10).isEnabled = false
        } else {
            // Normal and wait-check modes share this branch; only edit2 and edit6 are always
            // editable, and edit4 only when manual mode is selected.
            goodsAdapter.isEnable = true
            findViewById<CleanEditText>(R.id.edit1).isEnabled = false
            findViewById<CleanEditText>(R.id.edit2).isEnabled = true
            findViewById<CleanEditText>(R.id.edit3).isEnabled = false
            findViewById<CleanEditText>(R.id.edit4).isEnabled = !findViewById<AppCompatRadioButton>(R.id.radio1).isChecked
            findViewById<CleanEditText>(R.id.edit5).isEnabled = false
            findViewById<CleanEditText>(R.id.edit6).isEnabled = true
            findViewById<CleanEditText>(R.id.edit7).isEnabled = false
            findViewById<CleanEditText>(R.id.edit8).isEnabled = false
            findViewById<CleanEditText>(R.id.edit9).isEnabled = false
            findViewById<CleanEditText>(R.id.edit10).isEnabled = false
        }

        // All fields are copied before any setText below, because the watchers read these fields
        // while recomputing.
        loadCount = info.loadCount
        unloadCount = info.unloadCount
        remain = info.remain
        actRemain = info.actRemain
        back = info.back
        actBack = info.actBack
        recy = info.recy
        actRecy = info.actRecy
        delCount = info.delCount
        deliveryAmount = info.deliveryAmount

        // edit1, edit3, edit5, edit7, edit8, edit9 and edit10 have no watcher here, so their
        // setText only displays a value.
        findViewById<CleanEditText>(R.id.edit1).setText(loadCount.toString())
        // This setText fires edit2's watcher: with the fields above, actRecy becomes unloadCount -
        // actRemain - actBack. For example, 50 - 10 - 5 = 35 replaces the fetched actRecy.
        findViewById<CleanEditText>(R.id.edit2).setText(unloadCount.toString())
        findViewById<CleanEditText>(R.id.edit3).setText(remain.toString())
        // This setText fires edit4's watcher, so deliveryAmount is recomputed as loadCount -
        // actRemain and replaces the fetched value before edit10 is filled.
        findViewById<CleanEditText>(R.id.edit4).setText(actRemain.toString())
        findViewById<CleanEditText>(R.id.edit5).setText(back.toString())
        findViewById<CleanEditText>(R.id.edit6).setText(actBack.toString())
        findViewById<CleanEditText>(R.id.edit7).setText(recy.toString())
        // Shows actRecy as recomputed by the watchers above, not the value copied from info.
        findViewById<CleanEditText>(R.id.edit8).setText(actRecy.toString())
        findViewById<CleanEditText>(R.id.edit9).setText(delCount.toString())
        // Shows the deliveryAmount recomputed by the edit4 watcher.
        findViewById<CleanEditText>(R.id.edit10).setText(deliveryAmount.toString())
    }

    /**
     * Called after a force update succeeds; it sets RESULT_OK and closes the screen.
     */
    override fun toUnloadForceUpdate() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Called after a submit succeeds; it sets RESULT_OK and closes the screen.
     */
    override fun toUnloadSubmit() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
