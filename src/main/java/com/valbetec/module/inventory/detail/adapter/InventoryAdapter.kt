/*
 * Recycler adapter for the inventory detail rows. Each item's itemType picks the holder and
 * layout. Both editable holders get the adapter's listener, so their text edits reach one callback
 * along with the row position. When the list is empty, the base class's empty row is shown instead
 * of items.
 */
package com.valbetec.module.inventory.detail.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.valbetec.R
import com.valbetec.common.adapter.SampleEmptyAdapter
import com.valbetec.common.adapter.SampleHolder

class InventoryAdapter : SampleEmptyAdapter<InventoryItem>() {

    /**
     * 0 marks the empty row when there are no items. Because 0 is also the plain text row type,
     * onCreateViewHolder checks isEmpty rather than the type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isEmpty()) 0 else getData(position).itemType
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) { this.listener = listener }

    override fun onBindViewHolder(holder: SampleHolder<InventoryItem>, position: Int) {
        super.onBindViewHolder(holder, position)
        // The empty row was bound by the base class and has no item behind it.
        if (isEmpty()) return
        if (holder is InventoryInputHolder) {
            holder.listener = listener
        } else if (holder is InventoryMoneyHolder) {
            holder.listener = listener
        }
        // Every layout chosen below must contain an ivRight view. It is shown only when delRight
        // is true, so both null and false hide it.
        if (getData(position).delRight == true) {
            holder.containerView.findViewById<ImageView>(R.id.ivRight).visibility = View.VISIBLE
        } else {
            holder.containerView.findViewById<ImageView>(R.id.ivRight).visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SampleHolder<InventoryItem> {
        return if (isEmpty()) {
            onCreateEmptyHolder(parent, viewType)
        } else {
            // 按条目类型选择布局
            when (viewType) {
                3 -> InventoryInputHolder(inflate(R.layout.item_inventory_input_a, parent))
                2 -> InventoryMoneyHolder(inflate(R.layout.item_inventory_money, parent))
                0 -> InventoryHolder(inflate(R.layout.item_inventory_text, parent))
                else -> InventoryInputHolder(inflate(R.layout.item_inventory_input, parent))
            }
        }
    }

    interface Listener {
        fun action(text: String?, position: Int)
    }
}
