/*
 * Binds Item rows into the same item_item layout as ItemAdapter but read-only, filling only name
 * and value and toggling the right icon.
 */
package com.valbetec.common.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valbetec.R

/**
 *  名称/值列表项 Adapter，delRight 为 true 时隐藏右侧图标
*/
class LoadInfoAdapter: SampleAdapter<Item>() {

    override fun onBindViewHolder(holder: SampleHolder<Item>, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getData(position)
        holder.containerView.findViewById<TextView>(R.id.tvName).text = item.title
        holder.containerView.findViewById<TextView>(R.id.tvValue).text = item.content

        // INVISIBLE keeps the icon's space, so values stay aligned whether or not the icon shows.
        if (item.delRight == true){
            holder.containerView.findViewById<ImageView>(R.id.ivRight).visibility = View.INVISIBLE
        }else{
            holder.containerView.findViewById<ImageView>(R.id.ivRight).visibility = View.VISIBLE
        }


    }

    override fun getLayoutId(): Int {
        return R.layout.item_item
    }

}
