/*
 * Binds settings rows into a RecyclerView. Each Other supplies the name, the value text and
 * whether the arrow icon shows, and the row at index 2 gets a larger top gap than the others. The
 * data list and layout inflation come from SampleAdapter, which this subclass uses through getData
 * and getLayoutId.
 */
package com.valbetec.module.other

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.eldevik.framework.BaseApplication
import com.valbetec.R
import com.valbetec.common.DisplayUtils
import com.valbetec.common.adapter.SampleAdapter
import com.valbetec.common.adapter.SampleHolder

class OtherAdapter : SampleAdapter<Other>() {
    @SuppressLint("UseCompatLoadingForColorStateLists")
    override fun onBindViewHolder(holder: SampleHolder<Other>, position: Int) {
        super.onBindViewHolder(holder, position)

        val data = getData(position)

        holder.containerView.findViewById<TextView>(R.id.tvName).text = data.title
        // A null content sets the value label to no text, as for rows built with only a title.
        holder.containerView.findViewById<TextView>(R.id.tvValue).text = data.content
        //第三个item与前两个item间隔有差别
        if (position == 2) {
            val content =
                holder.containerView.findViewById<ConstraintLayout>(R.id.content)
            // The cast assumes the content view is the item's root, so its params belong to the
            // RecyclerView.
            val layoutParams = content.layoutParams as RecyclerView.LayoutParams
            layoutParams.setMargins(
                0, DisplayUtils.dip2px(
                    BaseApplication.getInstance(),
                    12f
                ), 0, 0
            )
        } else {
            val content =
                holder.containerView.findViewById<ConstraintLayout>(R.id.content)
            val layoutParams = content.layoutParams as RecyclerView.LayoutParams
            layoutParams.setMargins(
                0, DisplayUtils.dip2px(
                    BaseApplication.getInstance(),
                    1f
                ), 0, 0
            )
        }
        // Visibility is set in both cases for the same recycling reason, and GONE also removes the
        // icon's space from the layout.
        if (data.right) {
            holder.containerView.findViewById<ImageView>(R.id.ivRight).visibility = View.VISIBLE
        } else {
            holder.containerView.findViewById<ImageView>(R.id.ivRight).visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int = R.layout.recycler_item_other
}
