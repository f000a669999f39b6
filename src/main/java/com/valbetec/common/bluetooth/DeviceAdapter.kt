/*
 * Binds each PrintBean to a list row showing the device name, its address and a check icon. The
 * checked row is current, the tapped position, or, when nothing is tapped, the row matching the
 * address in Address, which showPrint writes on submit.
 */
package com.valbetec.common.bluetooth

import android.widget.ImageView
import android.widget.TextView

import com.valbetec.R
import com.valbetec.common.adapter.SampleAdapter
import com.valbetec.common.adapter.SampleHolder

class DeviceAdapter : SampleAdapter<PrintBean>() {
    var current: Int? = null

    override fun onBindViewHolder(holder: SampleHolder<PrintBean>, position: Int) {
        super.onBindViewHolder(holder, position)
        val data = getData(position)

        holder.containerView.findViewById<TextView>(R.id.tvName).text = data.device.name

        val address = data.device.address

        holder.containerView.findViewById<TextView>(R.id.tvAddress).text = address

        // With no tapped row, the row whose address equals the remembered one is checked and
        // binding stops there.
        if (current == null && Address.name != null && Address.name == address) {
            holder.containerView.findViewById<ImageView>(R.id.ivCheck).setImageResource(R.mipmap.icon_checked);
            return
        }

        // Once a row is tapped, only that position is checked and the remembered address is
        // ignored.
        if (current == null || current != position) {
            holder.containerView.findViewById<ImageView>(R.id.ivCheck).setImageResource(R.mipmap.icon_need_check);
        } else {
            holder.containerView.findViewById<ImageView>(R.id.ivCheck).setImageResource(R.mipmap.icon_checked);
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_bluetooth_device
    }

    object Address {
        /**
         * A single process-wide value shared by every adapter and dialog; it stays null until the
         * first submit.
         */
        var name: String? = null
    }
}
