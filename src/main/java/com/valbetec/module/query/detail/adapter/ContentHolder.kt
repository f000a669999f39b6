/*
 * Binds a load-detail product row, showing the product name and its loadCount as text. The item's
 * object must be a Product, or the cast throws.
 */
package com.valbetec.module.query.detail.adapter

import android.view.View
import android.widget.TextView
import com.eldevik.framework.base.AdapterItem
import com.valbetec.R
import com.valbetec.bean.Product
import com.valbetec.common.adapter.SampleHolder

class ContentHolder(view: View) : SampleHolder<AdapterItem>(view) {
    override fun bind(t: AdapterItem) {
        val entity = t.`object` as Product
        containerView.findViewById<TextView>(R.id.text1).text = entity.name
        containerView.findViewById<TextView>(R.id.text2).text = "${entity.loadCount}"
    }
}
