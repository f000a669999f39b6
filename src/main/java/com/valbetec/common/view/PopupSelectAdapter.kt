/*
 * Binds strings into select_item rows. The row whose position equals selected gets a blue
 * background and a visible tick; every other row gets a white background and a hidden tick. The
 * adapter never changes selected itself, so callers must refresh it after assigning a new value.
 */
package com.valbetec.common.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valbetec.R
import com.valbetec.common.adapter.SampleAdapter
import com.valbetec.common.adapter.SampleHolder

class PopupSelectAdapter : SampleAdapter<String>() {
    /**
     * Null means no row is highlighted. A position outside the list also highlights nothing.
     */
    var selected: Int? = null


    override fun getLayoutId(): Int = R.layout.select_item

    override fun onBindViewHolder(holder: SampleHolder<String>, position: Int) {
        super.onBindViewHolder(holder, position)
        // Both branches set the background and the tick visibility, so recycled rows never keep a
        // stale highlight.
        if (selected == null || selected!! != position) {
            holder.itemView.setBackgroundResource(R.drawable.bg_white_top_left_right_0)
            val imageView: ImageView = holder.containerView.findViewById(R.id.ivTick)!!
            imageView.visibility = View.GONE
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_bule_top_left_right_0)
            val imageView: ImageView = holder.containerView.findViewById(R.id.ivTick)!!
            imageView.visibility = View.VISIBLE
        }
        val data = getData(position)
        val textView: TextView = holder.containerView.findViewById(R.id.text1)!!
        textView.text = data
    }


}
