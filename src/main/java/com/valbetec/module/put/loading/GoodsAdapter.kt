/*
 * Binds editable product rows, each an Item whose data is a Product and whose content holds the
 * entered quantity text. Each bind attaches a fresh TextWatcher and keeps it in the quantity
 * field's tag. Typing writes the text back into the bound Item and notifies the Listener through
 * onItemTotal. The delete icon reports onItemDelete for the row.
 */
package com.valbetec.module.put.loading

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.valbetec.R
import com.valbetec.bean.Product
import com.valbetec.common.adapter.Item
import com.valbetec.common.adapter.SampleAdapter
import com.valbetec.common.adapter.SampleHolder
import kotlinx.android.synthetic.main.item_put_goods.view.*

class GoodsAdapter : SampleAdapter<Item>() {

    // Optional; with no listener set, total and delete events are silently dropped.
    private var listener: Listener? = null

    fun setListener(listener: Listener?) { this.listener = listener }

    override fun getLayoutId(): Int = R.layout.item_put_goods

    override fun onBindViewHolder(holder: SampleHolder<Item>, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getData(position)
        // Disabled items make the quantity read-only and, further down, also hide the delete icon.
        holder.containerView.editNumber.isEnabled = item.isEnable
        // Detach the watcher left over from a previous bind of this recycled view
        if (holder.containerView.editNumber.tag != null && holder.containerView.editNumber.tag is TextWatcher) {
            holder.containerView.editNumber.removeTextChangedListener(holder.containerView.editNumber.tag as TextWatcher)
            holder.containerView.editNumber.clearFocus()
        }
        // Name and quantity are filled only for Product-backed items, and setText runs before the
        // new watcher is attached, so it does not write back into item.content.
        if (item.data != null && item.data is Product) {
            val product = (item.data as Product)
            holder.containerView.editName.setText(product.name)
            holder.containerView.editNumber.setText(item.content)
        }
        // Reports the row once per bind, so the listener sees the current content even when the
        // user never edits it.
        listener?.onItemTotal(position)
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                var string = holder.containerView.editNumber.text.toString()
                // An emptied field is stored as "0", so clearing a quantity of "12" leaves
                // item.content as "0" rather than an empty string.
                if (TextUtils.isEmpty(string)) {
                    string = "0"
                }
                item.content = string
                listener?.onItemTotal(position)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }

        holder.containerView.editNumber.addTextChangedListener(watcher)
        // Kept in the tag so the next bind of this recycled view can find and remove it before
        // adding its own.
        holder.containerView.editNumber.tag = watcher

        if (item.isEnable) {
            holder.containerView.ivDelete.visibility = View.VISIBLE
        } else {
            holder.containerView.ivDelete.visibility = View.GONE
        }

        // The reported position is the one captured at this bind.
        holder.containerView.ivDelete.setOnClickListener {
            listener?.onItemDelete(position)
        }
    }


    interface Listener {
        fun onItemDelete(position: Int)
        fun onItemTotal(position: Int)
    }
}
