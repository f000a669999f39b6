/*
 * Binds one product row of a delivery: a name with its package spec, four counts, and a divider
 * that is hidden under the last row.
 */
package com.valbetec.module.query.detail.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.eldevik.framework.base.AdapterItem
import com.valbetec.R
import com.valbetec.bean.ProductForDelivery
import com.valbetec.common.Utils
import com.valbetec.common.adapter.SampleHolder

class ContentDeliveryHolder(view: View) : SampleHolder<AdapterItem>(view) {
    override fun bind(t: AdapterItem) {
        val data = t.`object` as ProductForDelivery
        // TextUtils.isEmpty also treats null as empty, so a missing or blank name falls back to
        // prodName.
        val name = if (TextUtils.isEmpty(data.name)) data.prodName else data.name
        // Example: name Milk, packageUnit box, packageSize 12 and meterUnit null give
        // Milk：<small>(每box12)</small>, with the spec shown in smaller text.
        containerView.findViewById<TextView>(R.id.tvGoodsName).text = Utils.fromHtml(name + "：<small>(每" + data.packageUnit + data.packageSize + (data.meterUnit ?: "") + ")</small>")
        containerView.findViewById<TextView>(R.id.tvNum1).text = "${data.delCount}"
        containerView.findViewById<TextView>(R.id.tvNum2).text = "${data.recyCount}"
        containerView.findViewById<TextView>(R.id.tvNum3).text = "${data.backCount}"
        containerView.findViewById<TextView>(R.id.tvNum4).text = "${data.backNumber}"

        // With 5 items, the row at position 4 hides its line. The else branch restores visibility
        // because a recycled holder keeps its previous state.
        if (bindingAdapterPosition == ((bindingAdapter?.itemCount ?: 0) - 1)) {
            containerView.findViewById<View>(R.id.vLine).visibility = View.INVISIBLE
        } else {
            containerView.findViewById<View>(R.id.vLine).visibility = View.VISIBLE
        }
    }
}
