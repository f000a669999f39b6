/*
 * Binds inventory lines to rows showing the line name, driver, car and a load status label, with
 * the label's colour chosen by its text. The status labels come from the shared dictionary, read
 * once when the adapter is created.
 */
package com.valbetec.module.inventory

import android.widget.TextView
import com.valbetec.R
import com.valbetec.bean.Dictionary
import com.valbetec.bean.Line
import com.valbetec.common.DictionaryUtils
import com.valbetec.common.Utils
import com.valbetec.common.adapter.SampleAdapter
import com.valbetec.common.adapter.SampleHolder

class InventoryListAdapter: SampleAdapter<Line>() {
    /**
     * DictionaryUtils must hold a loaded dictionary when the adapter is built, or this assertion
     * throws.
     */
    private val dictionary: Dictionary = DictionaryUtils.getInstance().dictionary!!
    /**
     * Maps loadStatus codes to display labels, and a code missing from the map yields null.
     */
    val status = DictionaryUtils.toMap(dictionary.line.loadStatus)

    override fun getLayoutId(): Int {
        return R.layout.item_inventory_list
    }

    override fun onBindViewHolder(holder: SampleHolder<Line>, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean = getData(position)

        holder.itemView.findViewById<TextView>(R.id.tvAddress).text = bean.lineName
        // Driver and car names are inserted into HTML and rendered bold in dark grey.
        holder.itemView.findViewById<TextView>(R.id.tvDriver).text = Utils.fromHtml("司机：<font color='#333333'><b>${bean.driverName}</b></font>")
        holder.itemView.findViewById<TextView>(R.id.tvLicense).text = Utils.fromHtml("车牌：<font color='#333333'><b>${bean.carName}</b></font>")
        // Colour depends on the label text, not the code, so the two literals must match the
        // dictionary's labels exactly. Any other label gets the loaded colour, including null for
        // an unknown code.
        when (status[bean.loadStatus]) {
            "待装车"->{
                holder.itemView.findViewById<TextView>(R.id.tvState).setTextColor(holder.itemView.resources.getColorStateList(R.color.state_wait_loading))
            }
            "待审核"->{
                holder.itemView.findViewById<TextView>(R.id.tvState).setTextColor(holder.itemView.resources.getColorStateList(R.color.state_wait_approval))
            }
            else->{
                holder.itemView.findViewById<TextView>(R.id.tvState).setTextColor(holder.itemView.resources.getColorStateList(R.color.state_loaded))
            }
        }

        // Shows the same label used for the colour, so an unknown code leaves the text null.
        holder.itemView.findViewById<TextView>(R.id.tvState).text = status[bean.loadStatus]
    }
}
