package com.valbetec.module.select

import android.widget.ImageView
import android.widget.TextView
import com.valbetec.R
import com.valbetec.bean.Product
import com.valbetec.common.adapter.SampleAdapter
import com.valbetec.common.adapter.SampleHolder

/**
 * List adapter whose rows pair a Product with its own checked flag. Clicking a row flips the flag,
 * and binding draws the name, a package label and the matching check icon.
 */
class SelectGoodsAdapter : SampleAdapter<SelectGoodsAdapter.Select>() {
    fun select(position: Int) {
        getData(position).select = !getData(position).select
        // Only the toggled row is redrawn, so the icon updates without rebinding the whole list.
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: SampleHolder<Select>, position: Int) {
        super.onBindViewHolder(holder, position)
        val select = getData(position)
        val product = select.product
        holder.containerView.findViewById<TextView>(R.id.tvName).text = product.name
        // With packageUnit "box", packageSize 12 and meterUnit "kg" the label is "(每box12kg)"; a
        // null meterUnit adds nothing to the end.
        holder.containerView.findViewById<TextView>(R.id.tvRight).text =
            "(每" + product.packageUnit +
                    product.packageSize + (if (product.meterUnit == null) "" else product.meterUnit) + ")"
        if (select.select) {
            holder.containerView.findViewById<ImageView>(R.id.image).setImageResource(R.mipmap.ic_checked)
        } else {
            holder.containerView.findViewById<ImageView>(R.id.image).setImageResource(R.mipmap.ic_uncheck)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_select_goods
    }

    /**
     * Holds the selection state beside the product, so it lasts only as long as this wrapper does.
     */
    class Select(var product: Product, var select: Boolean = false)
}
