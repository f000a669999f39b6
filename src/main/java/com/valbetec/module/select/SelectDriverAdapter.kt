/*
 * List adapter for Product rows that shows each product's name with a checked or unchecked icon.
 * The check state is kept in a separate checkedList whose indexes must line up with the adapter's
 * data positions.
 */
package com.valbetec.module.select

import android.widget.ImageView
import android.widget.TextView
import com.valbetec.R
import com.valbetec.bean.Product
import com.valbetec.common.adapter.SampleAdapter
import com.valbetec.common.adapter.SampleHolder

class SelectDriverAdapter : SampleAdapter<Product>() {
    /**
     * When null, every row is drawn unchecked and select does nothing. It must be at least as long
     * as the data, or binding fails.
     */
    var checkedList: ArrayList<Boolean>? = null

    fun select(position: Int) {
        val list = checkedList
        if (list != null) {
            // Flips one entry and redraws only that row.
            list[position] = !list[position]
            notifyItemChanged(position)
        }
    }

    override fun onBindViewHolder(holder: SampleHolder<Product>, position: Int) {
        super.onBindViewHolder(holder, position)
        val product = getData(position)
        holder.containerView.findViewById<TextView>(R.id.tvName).text = product.name
        if (checkedList != null && checkedList!![position]) {
            holder.containerView.findViewById<ImageView>(R.id.image).setImageResource(R.mipmap.ic_checked)
        } else {
            holder.containerView.findViewById<ImageView>(R.id.image).setImageResource(R.mipmap.ic_uncheck)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_select_firm
    }
}
