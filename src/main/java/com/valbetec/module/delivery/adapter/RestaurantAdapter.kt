/*
 * Binds rows of a restaurant list and sets each row's visibility on top of the text that
 * RestaurantHolder fills in. A letter header appears only where a new initial begins.
 * selectedTabPosition chooses between showing the address line and showing the count totals.
 * Restaurants paid first, delivered later get an icon beside the title.
 */
package com.valbetec.module.delivery.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.view.ViewGroup
import com.valbetec.R
import com.valbetec.bean.Restaurant
import com.valbetec.common.adapter.SampleAdapter
import com.valbetec.common.adapter.SampleHolder

class RestaurantAdapter : SampleAdapter<RestaurantItem>() {

    /**
     * This is read on every bind. A value of 1 shows the totals row and hides the subtitle, and
     * any other value does the reverse. Rows already on screen change only when they are rebound.
     */
    var selectedTabPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestaurantHolder {
        return RestaurantHolder(inflate(R.layout.restaurant_item, parent))
    }

    override fun onBindViewHolder(holder: SampleHolder<RestaurantItem>, position: Int) {
        super.onBindViewHolder(holder, position)
        val restItem = getData(position)

        // Show the letter header only for the first item of each letter group
        if (restItem.letters == "") {
            // An empty letters value never shows a header.
            holder.containerView.findViewById<TextView>(R.id.text1).visibility = View.GONE
        } else if(position != 0 && restItem.letters[0] == getData(position - 1).letters.getOrNull(0)) {
            // A row with the same initial as the row before it, such as "Bo" after "Ba", hides its
            // header. If the previous row's letters is empty, getOrNull returns null and the
            // header stays visible.
            holder.containerView.findViewById<TextView>(R.id.text1).visibility = View.GONE
        } else {
            holder.containerView.findViewById<TextView>(R.id.text1).visibility = View.VISIBLE
        }

        if (selectedTabPosition == 1) {
            holder.containerView.findViewById<TextView>(R.id.tvSubTitle).visibility = View.GONE
            holder.containerView.findViewById<LinearLayout>(R.id.totalLinearLayout).visibility = View.VISIBLE
        } else {
            holder.containerView.findViewById<TextView>(R.id.tvSubTitle).visibility = View.VISIBLE
            holder.containerView.findViewById<LinearLayout>(R.id.totalLinearLayout).visibility = View.GONE
        }

        if (restItem.data is Restaurant) {
            val rest = restItem.data as Restaurant
            val context = holder.itemView.context
            if (rest.isPayFirstDeliverLater == true) {
                val drawable =  context.resources.getDrawable(R.mipmap.is_delivery_order)
                // setCompoundDrawables draws with the drawable's own bounds, so a 50 by 50 box has
                // to be set first.
                drawable.setBounds(0, 0, 50, 50)
                holder.containerView.findViewById<TextView>(R.id.tvTitle).setCompoundDrawables(drawable, null, null, null)
                holder.containerView.findViewById<TextView>(R.id.tvTitle).compoundDrawablePadding = 5
            } else {
                // The icon is cleared here because holders are reused, so a paid-first icon from
                // an earlier row would otherwise remain.
                holder.containerView.findViewById<TextView>(R.id.tvTitle).setCompoundDrawables(null, null, null, null)
            }
        }
    }

}
