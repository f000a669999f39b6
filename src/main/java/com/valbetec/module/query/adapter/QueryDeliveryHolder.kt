/*
 * Shows one delivery record in a query row: the restName, the delTime, six labelled counts and
 * amounts, and a status label looked up in the dictionary's delivery status map.
 */
package com.valbetec.module.query.adapter

import android.view.View
import android.widget.TextView
import com.valbetec.R
import com.valbetec.bean.DeliveryRecord
import com.valbetec.common.DictionaryUtils
import com.valbetec.common.adapter.SampleHolder

class QueryDeliveryHolder(view: View) : SampleHolder<QueryItem>(view) {
    /**
     * The !! makes holder construction throw if the dictionary has not been loaded.
     */
    private val dictionary = DictionaryUtils.instance.getDictionary()!!

    val status = DictionaryUtils.toMap(dictionary.delivery.delStatus)

    override fun bind(t: QueryItem) {
        val deliveryInfo = t.`object` as DeliveryRecord

        containerView.findViewById<TextView>(R.id.tvAddress).text = deliveryInfo.restName
        containerView.findViewById<TextView>(R.id.tvTime).text = "配送时间：" + deliveryInfo.delTime

        containerView.findViewById<TextView>(R.id.title1).text = "送货: " + deliveryInfo.delCount
        containerView.findViewById<TextView>(R.id.title2).text = "回收: " + deliveryInfo.recyCount
        containerView.findViewById<TextView>(R.id.title3).text = "赠送: " + deliveryInfo.giveCount
        containerView.findViewById<TextView>(R.id.value1).text = "退箱: " + deliveryInfo.backCount
        containerView.findViewById<TextView>(R.id.value2).text = "退套: " + deliveryInfo.backNumber
        containerView.findViewById<TextView>(R.id.value3).text = "金额: " + deliveryInfo.sumAmount


        // The right side still reads the field map; the local name only shadows it from the next
        // line on.
        val status = status[deliveryInfo.delStatus]

        containerView.findViewById<TextView>(R.id.tvState).text = status
    }

}
