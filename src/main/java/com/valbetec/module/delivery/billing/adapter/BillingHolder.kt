/*
 * Binds one billing row of a delivery list: a product name, six number fields, unit labels, a
 * remaining-count label and a delete button. bind fills the fields from a BillingBean and only
 * then has setEditText attach one TextWatcher per field, so the initial setText calls write
 * nothing back into the bean. From then on each edit is parsed straight into that same bean.
 * Watchers are tracked in a list and detached at the start of the next bind, and deletes are
 * reported through the listener the adapter assigns.
 */
package com.valbetec.module.delivery.billing.adapter

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.valbetec.bean.ProductForDelivery
import com.valbetec.common.Utils
import com.valbetec.common.adapter.SampleHolder
import kotlinx.android.synthetic.main.item_delivery_billing.view.*

class BillingHolder(view: View) : SampleHolder<BillingBean>(view) {

    // Assigned by the adapter on each bind; while it is null, delete clicks do nothing.
    var listener: DeliveryBillingAdapter.Listener? = null

    // The six inputs are looked up once at construction and map in order to delCount, recyCount,
    // backCount, backNumber, giveCount and prodPrice.
    private val editInput1 = containerView.tvNum1.editInput
    private val editInput2 = containerView.tvNum2.editInput
    private val editInput3 = containerView.tvNum3.editInput
    private val editInput4 = containerView.tvNum4.editInput
    private val editInput5 = containerView.tvNum5.editInput
    private val editInput6 = containerView.tvNum6.editInput

    // The watchers of the last bind, taken off before the next bind so they write only into
    // their own row.
    private val watchers = arrayListOf<Pair<EditText, TextWatcher>>()

    // Registers the watcher on this field and records the pair so the next bind can detach it.
    private fun EditText.watch(watcher: TextWatcher) {
        addTextChangedListener(watcher)
        watchers.add(this to watcher)
    }

    // Attaches one watcher per field that writes the parsed text into item on every change. Empty
    // text stores zero. Text that fails to parse, such as an integer beyond Int range, throws
    // inside the try and leaves the bean field at its previous value.
    private fun setEditText(item: BillingBean) {
        editInput1.watch(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                try {
                    if (!TextUtils.isEmpty(s)) {
                        item.delCount = (s.toString()).toInt()
                    } else {
                        item.delCount = 0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        editInput2.watch(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                try {
                    if (!TextUtils.isEmpty(s)) {
                        item.recyCount = (s.toString()).toInt()
                    } else {
                        item.recyCount = 0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        editInput3.watch(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    if (!TextUtils.isEmpty(s)) {
                        // Besides storing backCount, a non-empty entry derives backNumber from the
                        // package size and pushes it into the fourth field. For example, 3 with
                        // packageSize 12 stores 36, and that setText fires the fourth watcher,
                        // which parses 36 back into backNumber.
                        val value = (s.toString()).toInt()
                        item.backCount = value
                        item.backNumber = value * item.packageSize
                        editInput4.setText(item.backNumber.toString())
                    } else {
                        // Clearing this field zeroes only backCount; backNumber and the fourth
                        // field keep their last values.
                        item.backCount = 0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        editInput4.watch(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Also runs when the third field writes its product here, so a hand-typed backNumber
            // is replaced whenever the third field changes to a non-empty value.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    if (!TextUtils.isEmpty(s)) {
                        item.backNumber = (s.toString()).toInt()
                    } else {
                        item.backNumber = 0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        editInput5.watch(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    if (!TextUtils.isEmpty(s)) {
                        item.giveCount = (s.toString()).toInt()
                    } else {
                        item.giveCount = 0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        editInput6.watch(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Parses a decimal price. With the completion below, ".5" becomes 0.5, "5." becomes
            // 5.0 and a lone "." becomes 0.0.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    if (!TextUtils.isEmpty(s)) {
                        var value = (s.toString())
                        // complete a leading or trailing decimal point so it parses
                        if (value.startsWith(".")) {
                            value = "0$value"
                        }
                        if (value.endsWith(".")) {
                            value = "${value}0"
                        }
                        item.prodPrice = value.toDouble()
                    } else {
                        item.prodPrice = 0.0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    // Fields are filled from item, which the watchers write into; the name and units come from
    // the product in item.`object`.
    override fun bind(item: BillingBean) {
        // Detaching the previous bind's watchers first keeps the setText calls below from writing
        // into the old row's bean.
        watchers.forEach { (edit, watcher) -> edit.removeTextChangedListener(watcher) }
        watchers.clear()
        // The fields, labels and packageSize are set only when the bound object is a
        // ProductForDelivery.
        if (item.`object` is ProductForDelivery) {
            val data = item.`object` as ProductForDelivery
            // A blank name falls back to prodName, and the result is rendered as HTML.
            val prodName =
                if (TextUtils.isEmpty(data.name)) data.prodName else data.name
            containerView.tvGoodsName.text = Utils.fromHtml(prodName.toString())

            // Copied onto the bean because the third field's watcher multiplies by it.
            item.packageSize = data.packageSize

            editInput1.setText(item.delCount.toString())
            editInput2.setText(item.recyCount.toString())
            editInput3.setText(item.backCount.toString())
            editInput4.setText(item.backNumber.toString())
            editInput5.setText(item.giveCount.toString())
            editInput6.setText(item.prodPrice.toString())

            // The price is editable only when the flag is true and the enabled code equals 1.
            // Otherwise the field and both of its tags are hidden with INVISIBLE, which keeps
            // their space in the row.
            val canEditProdPrice =
                item.canEditProdPrice && item.canEditProdPriceEnabled == 1
            editInput6.isEnabled = canEditProdPrice
            if (!editInput6.isEnabled) {
                editInput6.visibility = View.INVISIBLE
                containerView.tvNumTag6.visibility = View.INVISIBLE
                containerView.tvNumTag7.visibility = View.INVISIBLE
            } else {
                editInput6.visibility = View.VISIBLE
                containerView.tvNumTag6.visibility = View.VISIBLE
                containerView.tvNumTag7.visibility = View.VISIBLE
                // The price unit label uses packageUnit when byBox is 1 and meterUnit for any
                // other value.
                if (data.byBox == 1) {
                    containerView.tvNumTag7.text = "元/${data.packageUnit}"
                } else {
                    containerView.tvNumTag7.text = "元/${data.meterUnit}"
                }
            }
            // The remaining count shows only on rows with isAdd set, and a null count is shown as
            // zero; other rows get an empty label.
            if (item.isAdd) {
                if (item.remainCount != null) {
                    containerView.productRemain.text = "余${item.remainCount}"
                } else {
                    containerView.productRemain.text = "余0"
                }
            } else {
                containerView.productRemain.text = ""
            }
        }

        // The position is read at click time, so it follows the row after rows above it are added
        // or removed.
        containerView.ivDelete.setOnClickListener {
            listener?.onItemDelete(bindingAdapterPosition)
        }
        // only entries without an id can be deleted
        if (item.id != 0) {
            containerView.ivDelete.visibility = View.INVISIBLE
        } else {
            containerView.ivDelete.visibility = View.VISIBLE
        }

        // Runs last so the watchers see only user edits and not the values set above.
        setEditText(item)
    }
}
