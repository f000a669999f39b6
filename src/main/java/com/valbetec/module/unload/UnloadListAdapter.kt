/*
 * Binds unload records to item_unload rows. The status-name map is built once, at construction,
 * from the shared dictionary. Each bind fills the text fields, points the row's button at
 * listener, and colours the status text by its dictionary name. An empty adapter binds only the
 * base empty view.
 */
package com.valbetec.module.unload

import android.widget.Button
import android.widget.TextView
import com.valbetec.R
import com.valbetec.bean.Dictionary
import com.valbetec.bean.Unload
import com.valbetec.common.DictionaryUtils
import com.valbetec.common.Utils
import com.valbetec.common.adapter.SampleEmptyAdapter
import com.valbetec.common.adapter.SampleHolder

class UnloadListAdapter : SampleEmptyAdapter<Unload>() {


    private val dictionary: Dictionary
    val status: Map<Any, String>
    var listener:UnloadListActivity.Listener?=null

    init {
        // DictionaryUtils must already hold a dictionary, or this throws when the adapter is
        // created.
        this.dictionary = DictionaryUtils.getInstance().dictionary!!
        // A lookup hits only when a key equals the status value, including its type, so an
        // unmatched status gives null.
        this.status = DictionaryUtils.toMap(dictionary.load.unloadStatus)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_unload
    }

    override fun onBindViewHolder(holder: SampleHolder<Unload>, position: Int) {
        super.onBindViewHolder(holder, position)
        // In the empty state the base class has bound the empty row; getData would have no record
        // at this position.
        if (isEmpty()) {
            return
        }

        val data = getData(position)

        holder.containerView.findViewById<TextView>(R.id.tvAddress).text = data.lineName

        // The &bb and &_bb markers around the value are passed to Utils.fromBold.
        holder.containerView.findViewById<TextView>(R.id.tvDriver).text = Utils.fromBold("司机：&bb" + data.driverName + "&_bb")

        holder.containerView.findViewById<TextView>(R.id.tvLicense).text = Utils.fromBold("车牌：&bb" + data.carName + "&_bb")

        holder.containerView.findViewById<TextView>(R.id.tvLoadNo).text = Utils.fromBold("单号：&bb" + data.loadNo + "&_bb")

        // Null when the status has no dictionary entry, which leaves tvState with null text.
        val stateName = status[data.unloadStatus]

        holder.containerView.findViewById<TextView>(R.id.tvState).text = stateName

        holder.containerView.findViewById<Button>(R.id.backDelButton).text = Utils.fromBold("&bb" + "继续配送" + "&_bb")

        // The click listener is set on every row whatever its status, and reads listener at click
        // time, so a listener assigned later still works.
        holder.containerView.findViewById<Button>(R.id.backDelButton).setOnClickListener {
            listener?.backDel(data.loadId)
        }

        // The colour is chosen by display name, not status code. Each matching branch returns
        // early so the default below does not overwrite it; for example, "清点已审核" ends as red.
        if (stateName != null) {
            when (stateName) {
                "清点中" -> {
                    holder.containerView.findViewById<TextView>(R.id.tvState).setTextColor(holder.itemView.resources.getColorStateList(R.color.colorPrimary_dd))
                    return
                }
                "清点已审核" -> {
                    holder.containerView.findViewById<TextView>(R.id.tvState).setTextColor(holder.itemView.resources.getColorStateList(R.color.red))
                    return
                }
                "待清点" -> {
                    holder.containerView.findViewById<TextView>(R.id.tvState).setTextColor(holder.itemView.resources.getColorStateList(R.color.orange))
                    return
                }
                "清点待审核" -> {
                    holder.containerView.findViewById<TextView>(R.id.tvState).setTextColor(holder.itemView.resources.getColorStateList(R.color.red))
                    return
                }
            }
        }
        // Covers null and unlisted names, and also resets the colour a recycled row may carry.
        holder.containerView.findViewById<TextView>(R.id.tvState).setTextColor(holder.itemView.resources.getColorStateList(R.color.colorPrimary_dd))
    }

}
