/*
 * Shows one load record in a query row: the line name, driver and car names in HTML markup, and a
 * status label looked up in the dictionary's load status map whose text also picks the label's
 * color.
 */
package com.valbetec.module.query.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.valbetec.R
import com.valbetec.bean.Record
import com.valbetec.common.DictionaryUtils
import com.valbetec.common.Utils
import com.valbetec.common.adapter.SampleHolder

class QueryLoadHolder(view: View) : SampleHolder<QueryItem>(view) {
    private val dictionary = DictionaryUtils.instance.getDictionary()!!

    val status = DictionaryUtils.toMap(dictionary.load.loadStatus)

    @SuppressLint("UseCompatLoadingForColorStateLists")
    override fun bind(t: QueryItem) {
        val recode = t.`object` as Record

        containerView.findViewById<TextView>(R.id.tvAddress).text = recode.lineName
        // The prefix stays plain while the name is bolded in #333333 by the font tag, and the
        // markup is passed to Utils.fromHtml.
        containerView.findViewById<TextView>(R.id.tvDriver).text = Utils.fromHtml("司机：<font color='#333333'><b>" + recode.driverName + "</b></font>")
        containerView.findViewById<TextView>(R.id.tvLicense).text = Utils.fromHtml("车牌：<font color='#333333'><b>" + recode.carName + "</b></font>")


        val status = status[recode.loadStatus]
        containerView.findViewById<TextView>(R.id.tvState).text = status
        // Color is chosen by the label text, not the status code: two labels get red_600 and
        // primary_A500, and anything else gets green_600.
        when (status) {
            "待审核" -> {
                containerView.findViewById<TextView>(R.id.tvState).setTextColor(itemView.resources.getColorStateList(R.color.red_600))
            }
            "待装车" -> {
                containerView.findViewById<TextView>(R.id.tvState).setTextColor(itemView.resources.getColorStateList(R.color.primary_A500))
            }
            else -> {
                containerView.findViewById<TextView>(R.id.tvState).setTextColor(itemView.resources.getColorStateList(R.color.green_600))
            }
        }
    }

}
