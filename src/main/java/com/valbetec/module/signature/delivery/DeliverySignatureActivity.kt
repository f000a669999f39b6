/*
 * Shows one delivery's summary and product rows from the Parcelable passed in the launching
 * Intent, lets the user type the amount received and the discount, and submits both through the
 * injected presenter. The adapter listener keeps the received and discount rows in step by
 * recomputing the discount as bill minus received, never below zero. Submitting validates the
 * amounts, asks for confirmation, then calls deliveryCashPayment. The View callback
 * toDeliveryCashPayment, which the not-submit button also calls directly, returns RESULT_OK and
 * opens SignatureActivity when printing is enabled. The bottom button bar is hidden while the soft
 * keyboard is shown.
 */
package com.valbetec.module.signature.delivery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.eldevik.framework.base.AdapterItem
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.DeliveryOne
import com.valbetec.common.DisplayUtils
import com.valbetec.common.dialog.DialogUtils
import com.valbetec.common.view.LineItemDecoration
import com.valbetec.common.view.SpacesItemDecoration
import com.valbetec.module.inventory.detail.adapter.InventoryAdapter
import com.valbetec.module.inventory.detail.adapter.InventoryItem
import com.valbetec.module.query.detail.adapter.ContentAdapter
import com.valbetec.module.signature.SignatureActivity
import java.math.BigDecimal
import javax.inject.Inject

class DeliverySignatureActivity : CommonActivity(), DeliverySignatureContract.View {
    /**
     * delId, printEnable and deliveryOne are read once from the Intent in onCreate; delId defaults
     * to 0 and printEnable to false when their extras are missing.
     */
    private var delId: Int = 0
    private var printEnable: Boolean = false

    @Inject
    lateinit var presenter : DeliverySignatureContract.Presenter

    private lateinit var itemAdapter: InventoryAdapter
    private lateinit var contentAdapter: ContentAdapter

    private var deliveryOne: DeliveryOne? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_delivery_signature)
        val toolbar = findViewById<Toolbar>(R.id.toolBar)
        // Leaving by the navigation icon also reports RESULT_OK with an empty Intent, the same
        // result as toDeliveryCashPayment, but it skips payment and SignatureActivity.
        toolbar.setNavigationOnClickListener {
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
        addPresenter(presenter)
        attachKeyboardListeners()

        deliveryOne = intent.getParcelableExtra<DeliveryOne>("data")
        delId = intent.getIntExtra("delId", 0)
        printEnable = intent.getBooleanExtra("printEnable", false)

        // Rows are added by index, and the listener and submit handler read positions 5 and 6 by
        // number, so inserting or reordering a row here must be mirrored there.
        itemAdapter = InventoryAdapter()
        itemAdapter.setDataList(ArrayList())

        itemAdapter.dataList.add(InventoryItem("日期", if (deliveryOne?.delTime !== null) deliveryOne?.delTime!! else ""))
        itemAdapter.dataList.add(InventoryItem("餐厅", if (deliveryOne?.restName !== null) deliveryOne?.restName!! else ""))
        itemAdapter.dataList.add(InventoryItem("现店存", "" + deliveryOne?.restCount + "箱"))
        itemAdapter.dataList.add(InventoryItem("累计未收", "" + deliveryOne?.uncollectedMoney + "元"))
        itemAdapter.dataList.add(InventoryItem("本单金额", "" + deliveryOne?.billMoney + "元"))
        // The received row starts with the bill amount only when fullAmountEnable is 1; otherwise
        // it starts empty, which submit rejects. With a bill of 100.0 the row shows "100.0" and
        // the discount row shows "0".
        itemAdapter.dataList.add(InventoryItem("实收金额", if (deliveryOne?.fullAmountEnable == 1) "" + deliveryOne?.billMoney else "", 2))
        itemAdapter.dataList.add(InventoryItem("折扣金额", "0", 2))

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = itemAdapter

        val itemDecoration = LineItemDecoration(DisplayUtils.dip2px(this, 1f), resources.getColor(R.color.colorLine))
        recyclerView.addItemDecoration(itemDecoration)

        itemAdapter.setListener(object : InventoryAdapter.Listener {

            // Any position other than 6 is treated as an edit of the received row at position 5.
            override fun action(string: String?, position: Int) {
                try {
                    if (position == 6) {
                        if (!TextUtils.isEmpty(string)) {
                            val value = string?.toDouble() ?: 0.0
                            // Writes back the parsed number, so "5" becomes "5.0"; the received
                            // row is left untouched.
                            itemAdapter.getData(6).v = "" + value
                        } else {
                            itemAdapter.getData(6).v = ""
                        }
                    } else {
                        // With no deliveryOne or no billMoney the bill counts as 0.0, so any
                        // received amount leaves a discount of 0.
                        val summation = if (deliveryOne != null) deliveryOne?.billMoney ?: 0.0 else 0.0
                        var value = 0.0
                        if (!TextUtils.isEmpty(string)) {
                            value = string?.toDouble() ?: 0.0
                            itemAdapter.getData(5).v = "" + value
                        } else {
                            itemAdapter.getData(5).v = ""
                        }
                        // BigDecimal.valueOf uses the double's shortest decimal form, so 100.3
                        // minus 0.1 gives 100.2 rather than the 100.19999999999999 of plain double
                        // subtraction.
                        val remainderDecimal = BigDecimal.valueOf(summation).subtract(BigDecimal.valueOf(value))
                        val zero = BigDecimal.ZERO
                        var remainder: BigDecimal

                        // The discount is never negative: a bill of 100.0 with 120 received gives
                        // -20.0, which is clamped to 0. With 80 received, the row shows "20.0".
                        if (remainderDecimal.compareTo(zero) < 0) {
                            remainder = zero
                        } else {
                            remainder = remainderDecimal
                        }

                        itemAdapter.getData(6).v = "" + remainder.toString()
                        itemAdapter.notifyItemChanged(6, false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        contentAdapter = ContentAdapter()
        contentAdapter.dataList = ArrayList<AdapterItem>()

        var contentDecoration = SpacesItemDecoration(DisplayUtils.dip2px(this, 10f), resources.getColor(android.R.color.transparent))

        val contentRecyclerView = findViewById<RecyclerView>(R.id.contentRecyclerView)
        contentRecyclerView.addItemDecoration(contentDecoration)
        contentRecyclerView.adapter = contentAdapter
        contentRecyclerView.isNestedScrollingEnabled = false

        // view type 11 is the header row, 12 a product row
        contentAdapter.add(AdapterItem("", ContentAdapter.TYPE_DELIVERY_TITLE))
        // The "data" extra must be present with a non-null products list, or the !! throws and
        // onCreate fails.
        for (product in deliveryOne?.products!!) {
            contentAdapter.add(AdapterItem(product, ContentAdapter.TYPE_DELIVERY_CONTENT))
        }
        contentAdapter.notifyDataSetChanged()

        // Skips validation and payment and goes straight to the finishing step.
        findViewById<Button>(R.id.btnNotSubmit).setOnClickListener {
            toDeliveryCashPayment()
        }
        findViewById<Button>(R.id.btnSubmit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val receivedText = itemAdapter.getData(5).v
                val discountText = itemAdapter.getData(6).v
                // An empty discount counts as 0.0, and the discount is checked against the bill,
                // not against the received amount.
                val discount = if (discountText != "") discountText.toDouble() else 0.0
                deliveryOne?.uncollectedMoney?.toDouble()
                val summation = deliveryOne?.billMoney ?: 0.0
                val recyMoney: String = receivedText.replace("元", "")
                val disMoney: String = discountText
                if (recyMoney != "") recyMoney.toDouble() else 0.0
                // Checks run in order: an empty received amount is reported first, then a discount
                // larger than the bill, such as 60 against a bill of 50. The confirmation dialog
                // appears only when both checks pass.
                if (recyMoney == "") {
                    onUnknownError(1, "实收金额不能为空！")
                } else if (discount > summation) {
                    onUnknownError(1, "折扣金额不能大于本单金额！")
                } else {
                    DialogUtils.showAlert(this@DeliverySignatureActivity, null, "确定要提交吗？", null, null, object : DialogUtils.OnSubmitListener {
                        override fun onSubmit() {
                            // Sends the strings captured when the button was pressed, so edits
                            // made while the dialog is open are not included.
                            this@DeliverySignatureActivity.submit(recyMoney, disMoney)
                        }
                    })
                }
            }
        })

        request()
    }

    /**
     * The amounts go to the presenter as text, and disMoney may be an empty string.
     */
    fun submit(recyMoney: String, disMoney: String) {
        presenter.deliveryCashPayment(delId, recyMoney, disMoney)
    }

    override fun onHideKeyboard() {
        // Waits 100 ms before showing the bottom bar again, while onShowKeyboard hides it at once.
        findViewById<FrameLayout>(R.id.layoutBottom)?.postDelayed({ findViewById<FrameLayout>(R.id.layoutBottom).visibility = View.VISIBLE }, 100);
    }

    override fun onShowKeyboard() {
        findViewById<FrameLayout>(R.id.layoutBottom).visibility = View.GONE
    }

    override fun toDeliveryCashPayment() {
        // The result is set before finish so the caller receives RESULT_OK. SignatureActivity is
        // started for the same delId only when printEnable was passed as true.
        setResult(Activity.RESULT_OK, Intent())

        if (printEnable) {
            val intent = Intent(this, SignatureActivity::class.java)
            intent.putExtra("delId", delId)
            startActivity(intent)
        }
        finish()
    }

    private fun request() {

    }
}
