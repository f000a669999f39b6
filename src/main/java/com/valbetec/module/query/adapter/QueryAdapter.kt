/*
 * Picks a row holder per query item from its itemType, or the empty holder when there is no data.
 */
package com.valbetec.module.query.adapter

import android.view.ViewGroup
import com.valbetec.R
import com.valbetec.common.adapter.SampleEmptyAdapter
import com.valbetec.common.adapter.SampleHolder

class QueryAdapter : SampleEmptyAdapter<QueryItem>() {
    override fun getItemViewType(position: Int): Int {
        if (isEmpty()) return 0
        return getData(position).itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SampleHolder<QueryItem> {
        if (isEmpty()) return onCreateEmptyHolder(parent, viewType)
        // Type 1 maps to the load row, 2 to unload, any other, e.g. 3, to delivery; each holder
        // casts the item's object to its own record type, so itemType must match it.
        return when (viewType) {
            1 -> QueryLoadHolder(inflate(R.layout.item_query_load, parent))
            2 -> QueryUnloadHolder(inflate(R.layout.item_query_unload, parent))
            else -> QueryDeliveryHolder(inflate(R.layout.item_query_delivery, parent))
        }
    }
}
