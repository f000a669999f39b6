/*
 * Binds Line records into list rows that show the line name, the driver, the plate and a load
 * status label. The label is looked up from the dictionary's loadStatus map and colored according
 * to that label. Binding stops after the base call when isEmpty() reports no data.
 */
package com.valbetec.module.put

import com.valbetec.R
import com.valbetec.bean.Line
import com.valbetec.common.DictionaryUtils
import com.valbetec.common.Utils
import com.valbetec.common.adapter.SampleEmptyAdapter
import com.valbetec.common.adapter.SampleHolder
import kotlinx.android.synthetic.main.item_put_list.view.*

class PutAdapter : SampleEmptyAdapter<Line>() {

    private val dictionary = DictionaryUtils.instance.dictionary!!

    // Maps each loadStatus code to its display label, computed once when the adapter is
    // constructed.
    val status = DictionaryUtils.toMap(dictionary.line.loadStatus)

    override fun getLayoutId(): Int = R.layout.item_put_list

    override fun onBindViewHolder(holder: SampleHolder<Line>, position: Int) {
        super.onBindViewHolder(holder, position)
        // An empty adapter has no Line at this position, so only the base bind runs.
        if (isEmpty()) return
        val item = getData(position)
        holder.containerView.tvAddress.text = item.lineName
        // Utils.fromHtml renders the font and bold tags, so the driver name is styled apart from
        // the fixed prefix before it.
        holder.containerView.tvDriver.text = Utils.fromHtml("司机：<font color='#333333'><b>${item.driverName}</b></font>")
        holder.containerView.tvLicense.text = Utils.fromHtml("车牌：<font color='#333333'><b>${item.carName}</b></font>")
        // A code missing from the map yields null, which leaves the label empty and falls into the
        // else branch below.
        val s = status[item.loadStatus]
        holder.containerView.tvState.text = s
        // Color depends on the label text, not the code: the first two literal labels get
        // waitloading and waitapproval, and every other label gets loaded.
        when (s) {
            "待装车" -> holder.containerView.tvState.setTextColor(holder.itemView.resources.getColorStateList(R.color.waitloading))
            "待审核" -> holder.containerView.tvState.setTextColor(holder.itemView.resources.getColorStateList(R.color.waitapproval))
            else -> holder.containerView.tvState.setTextColor(holder.itemView.resources.getColorStateList(R.color.loaded))
        }
    }
}
