/*
 * Binds each Product into a row showing its name, its load count, load count minus remain, remain,
 * and an editable actual-remain field. Typing in that field writes the number straight into the
 * bound Product's actRemain and reports the row through the Listener's onItemTotal. Each row keeps
 * its current watcher in the field's tag, so the next bind of a recycled view can detach it before
 * filling the field. isEnable decides whether the actual-remain field accepts input.
 */
package com.valbetec.module.unload.detail

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView

import com.valbetec.R
import com.valbetec.bean.Product
import com.valbetec.common.adapter.SampleAdapter
import com.valbetec.common.adapter.SampleHolder
import com.valbetec.common.view.CleanEditText

class UnloadAdapter : SampleAdapter<Product>() {

    private var listener: Listener? = null

    fun setListener(listener: Listener?) { this.listener = listener }

    interface Listener {

        fun onItemDelete(position: Int)

        fun onItemTotal(position: Int)

    }

    /**
     * Read only while binding, so a change reaches rows bound afterwards, not rows already on
     * screen.
     */
    var isEnable = true

    override fun getLayoutId(): Int {
        return R.layout.activity_unload_check_detail_item
    }

    override fun onBindViewHolder(holder: SampleHolder<Product>, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getData(position)

        holder.containerView.findViewById<TextView>(R.id.tvGoodsName).text = "产品名称：" + item.name
        holder.containerView.findViewById<CleanEditText>(R.id.edit1).setText("${item.loadCount}")
        // Derived, not stored: with loadCount 10 and remain 3 this field shows 7.
        holder.containerView.findViewById<CleanEditText>(R.id.edit2).setText("${item.loadCount - item.remain}")
        holder.containerView.findViewById<CleanEditText>(R.id.edit3).setText("${item.remain}")
        // The watcher of this recycled view's last bind is taken off first, so this setText and
        // later edits write only into the item bound now.
        (holder.containerView.findViewById<CleanEditText>(R.id.edit4).tag as? TextWatcher)?.let {
            holder.containerView.findViewById<CleanEditText>(R.id.edit4).removeTextChangedListener(it)
        }
        holder.containerView.findViewById<CleanEditText>(R.id.edit4).setText("${item.actRemain}")
        holder.containerView.findViewById<CleanEditText>(R.id.edit4).isEnabled = isEnable
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Store the edited actual remain on the item and notify the listener
                val temp: String = holder.containerView.findViewById<CleanEditText>(R.id.edit4).text.toString()
                // An empty field counts as 0.
                item.actRemain = if (TextUtils.isEmpty(temp)) 0 else temp.toInt()
                // Passes the position captured when this row was bound.
                listener?.onItemTotal(position)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        }
        // Attached only after the setText above, so filling the field during bind neither rewrites
        // actRemain nor fires onItemTotal.
        holder.containerView.findViewById<CleanEditText>(R.id.edit4).addTextChangedListener(watcher)
        // Kept in the tag, where the next bind of this view finds and removes it.
        holder.containerView.findViewById<CleanEditText>(R.id.edit4).tag = watcher
    }

}
