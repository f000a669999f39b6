/*
 * Fills the quantity field with loadCount. The item's object must be the whole QueryLoadDetail,
 * not a product.
 */
package com.valbetec.module.query.detail.adapter

import android.view.View
import com.eldevik.framework.base.AdapterItem
import com.valbetec.R
import com.valbetec.bean.QueryLoadDetail
import com.valbetec.common.adapter.SampleHolder
import com.valbetec.common.view.CleanEditText

class LoadNumHolder(view: View) : SampleHolder<AdapterItem>(view) {
    override fun bind(t: AdapterItem) {
        val data = t.`object` as QueryLoadDetail
        containerView.findViewById<CleanEditText>(R.id.editInput).setText("${data.loadCount}")
    }
}
