/*
 * RecyclerView adapter for the query-detail lists that picks each row's holder and layout from the
 * item's own type code. getItemViewType returns getItemType() of the item at that position, and
 * onCreateViewHolder maps that code to a holder class.
 */
package com.valbetec.module.query.detail.adapter

import android.view.ViewGroup
import com.eldevik.framework.base.AdapterItem
import com.valbetec.R
import com.valbetec.common.adapter.SampleAdapter
import com.valbetec.common.adapter.SampleHolder

class ContentAdapter : SampleAdapter<AdapterItem>() {

    companion object {
        const val TYPE_TITLE = 1
        const val TYPE_CONTENT = 2
        const val TYPE_LOAD_CONTENT_NUM = 3//装车内容中间的 数量框
        const val TYPE_DELIVERY_TITLE = 11
        const val TYPE_DELIVERY_CONTENT = 12
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SampleHolder<AdapterItem> {
        return when (viewType) {
            TYPE_TITLE -> TitleHolder(inflate(R.layout.item_query_detail_title, parent))
            TYPE_CONTENT -> ContentHolder(inflate(R.layout.item_query_detail_content, parent))
            TYPE_LOAD_CONTENT_NUM -> LoadNumHolder(inflate(R.layout.item_query_detail_loadnum, parent))
            // Delivery titles reuse TitleHolder and differ only by layout.
            TYPE_DELIVERY_TITLE -> TitleHolder(inflate(R.layout.item_query_detail_title_delivery, parent))
            TYPE_DELIVERY_CONTENT -> ContentDeliveryHolder(inflate(R.layout.item_query_detail_content_delivery, parent))
            else -> TitleHolder(inflate(R.layout.item_query_detail_title, parent))
        }
    }

    override fun onBindViewHolder(holder: SampleHolder<AdapterItem>, position: Int) {
        // Binding is left entirely to the superclass.
        super.onBindViewHolder(holder, position)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getData(position)
        return item.getItemType()
    }
}
