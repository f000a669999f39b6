/*
 * Binds a read-only row: the item's title and value go into two text views, and no listener is
 * attached.
 */
package com.valbetec.module.inventory.detail.adapter

import android.view.View
import android.widget.TextView
import com.valbetec.R
import com.valbetec.common.adapter.SampleHolder

class InventoryHolder(view: View) : SampleHolder<InventoryItem>(view) {

    override fun bind(t: InventoryItem) {
        containerView.findViewById<TextView>(R.id.tvName).text = t.title
        containerView.findViewById<TextView>(R.id.tvValue).text = t.v
    }
}
