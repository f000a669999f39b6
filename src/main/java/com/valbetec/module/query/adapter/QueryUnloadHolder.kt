/*
 * Binds one row of the query list whose item wraps an unload Record. The row shows the route line
 * name, the driver, the plate and the load number as bold-marked labels, plus a status label with
 * its own colour. The status label comes from a dictionary-built map that each holder builds once
 * when it is constructed. Each bind then only does lookups.
 */
package com.valbetec.module.query.adapter

import android.view.View
import android.widget.TextView
import com.valbetec.R
import com.valbetec.bean.Dictionary
import com.valbetec.bean.Record
import com.valbetec.common.DictionaryUtils
import com.valbetec.common.Utils
import com.valbetec.common.adapter.SampleHolder

class QueryUnloadHolder(view: View) : SampleHolder<QueryItem>(view) {

    /**
     * Read when the holder is created, so `!!` throws if DictionaryUtils has not loaded its
     * dictionary yet.
     */
    private val dictionary: Dictionary = DictionaryUtils.getInstance().dictionary!!
    /**
     * Keyed by the raw unload status values, so obj.unloadStatus must equal a key exactly, type
     * included, to get a label.
     */
    val status: Map<Any, String> = DictionaryUtils.toMap(dictionary.load.unloadStatus)

    override fun bind(t: QueryItem) {
        // Throws ClassCastException if the item's payload is not a Record.
        val obj = t.`object` as Record

        containerView.findViewById<TextView>(R.id.tvAddress).text = obj.lineName
        // Each prefix is followed by the value wrapped in &bb/&_bb markers, which Utils.fromBold
        // turns into styled text.
        containerView.findViewById<TextView>(R.id.tvDriver).text = Utils.fromBold("司机：&bb" + obj.driverName + "&_bb")
        containerView.findViewById<TextView>(R.id.tvLicense).text = Utils.fromBold("车牌：&bb" + obj.carName + "&_bb")
        containerView.findViewById<TextView>(R.id.tvLoadNo).text = Utils.fromBold("单号：&bb" + obj.loadNo + "&_bb")
        // An unknown or null status gives a null label, so the text shows empty and the when below
        // falls to its else colour.
        val state = status[obj.unloadStatus]
        containerView.findViewById<TextView>(R.id.tvState).text = state
        // Text colour follows the unload status label
        when (state) {
            "待清点" -> containerView.findViewById<TextView>(R.id.tvState).setTextColor(itemView.resources.getColorStateList(R.color.colorWaitUnload))
            "清点中" -> containerView.findViewById<TextView>(R.id.tvState).setTextColor(itemView.resources.getColorStateList(R.color.colorStarting))
            "清点已审核" -> containerView.findViewById<TextView>(R.id.tvState).setTextColor(itemView.resources.getColorStateList(R.color.colorFinished))
            "清点待审核" -> containerView.findViewById<TextView>(R.id.tvState).setTextColor(itemView.resources.getColorStateList(R.color.colorFinished))
            else -> containerView.findViewById<TextView>(R.id.tvState).setTextColor(itemView.resources.getColorStateList(R.color.colorStarting))
        }
    }


}
