/*
 * Supplies BillingHolder rows for the delivery billing list from the item_delivery_billing layout.
 * On each bind it locks or unlocks the row's input according to the item's notUpdate flag. It then
 * hands the adapter's listener to the holder and leaves the rest of the bind to the base class.
 */
package com.valbetec.module.delivery.billing.adapter

import android.graphics.Color
import android.view.ViewGroup
import com.valbetec.R
import com.valbetec.common.adapter.SampleAdapter
import com.valbetec.common.adapter.SampleHolder
import kotlinx.android.synthetic.main.item_delivery_billing.view.*

class DeliveryBillingAdapter : SampleAdapter<BillingBean>() {

    override fun getLayoutId(): Int = R.layout.item_delivery_billing

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BillingHolder =
        BillingHolder(inflate(R.layout.item_delivery_billing, parent))

    override fun onBindViewHolder(holder: SampleHolder<BillingBean>, position: Int) {
        val item = getData(position)
        // notUpdate is nullable, so only an explicit true locks the row: the editInput view that
        // the row lookup resolves loses focus and turns gray.
        if (item.notUpdate == true) {
            holder.containerView.editInput.isFocusable = false
            holder.containerView.editInput.isFocusableInTouchMode = false
            holder.containerView.editInput.setBackgroundColor(Color.parseColor("#CECECE"))
        } else {
            // A recycled holder may come from a locked row, so the layout's state is restored.
            holder.containerView.editInput.isFocusable = true
            holder.containerView.editInput.isFocusableInTouchMode = true
            holder.containerView.editInput.setBackgroundResource(R.color.app_bg)
        }
        (holder as BillingHolder).listener = listener
        // The cast holds because onCreateViewHolder always builds a BillingHolder. The listener is
        // set before the base bind runs, so delete clicks reach it.
        super.onBindViewHolder(holder, position)
    }

    // One listener is shared by all holders; a call to setListener reaches each row at that row's
    // next bind.
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    interface Listener {
        fun onItemDelete(position: Int)
        fun onItemTotal(position: Int)
    }
}
