/*
 * Binds each Sample's name into an item_navigation row and reports taps on the row's plan button
 * to the Listener, passing the row's position.
 */
package com.valbetec.module.nav

import android.view.View
import android.widget.TextView
import com.valbetec.R
import com.valbetec.bean.Sample
import com.valbetec.common.adapter.SampleAdapter
import com.valbetec.common.adapter.SampleHolder

class NavigationAdapter(var listener: Listener) : SampleAdapter<Sample>() {

    override fun onBindViewHolder(holder: SampleHolder<Sample>, position: Int) {
        super.onBindViewHolder(holder, position)

        val data = getData(position)
        holder.containerView.findViewById<TextView>(R.id.text1).text = data.name

        // A new listener is set on every bind, so it carries the position from the latest bind;
        // for example, a row bound at 2 calls onPlan(2).
        holder.containerView.findViewById<TextView>(R.id.tvPlan).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                listener.onPlan(position)
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.item_navigation
    }

    interface Listener {
        fun onNavigation(position: Int)

        fun onPlan(position: Int)
    }
}
