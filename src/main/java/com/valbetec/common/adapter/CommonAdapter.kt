/*
 * Binds CommonAdapter.Item rows into item_common: a title, then either a text value or an image
 * loaded by URL, plus an optional right-side icon. Row data comes from SampleAdapter; this
 * subclass fills views after the base bind and names the layout, and it stays open for subclasses.
 */
package com.valbetec.common.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valbetec.R
import com.valbetec.common.GlideUtils

open class CommonAdapter : SampleAdapter<CommonAdapter.Item>() {

    @SuppressLint("UseCompatLoadingForColorStateLists")
    override fun onBindViewHolder(holder: SampleHolder<Item>, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getData(position)
        holder.containerView.findViewById<TextView>(R.id.tvName).text = item.title
        holder.containerView.findViewById<TextView>(R.id.tvValue).text = item.content
        // Image and text are exclusive: a null or empty imgUrl shows content as text, otherwise
        // the image replaces it. Both branches set both views, so a recycled row keeps nothing
        // from its last item.
        if (TextUtils.isEmpty(item.imgUrl)) {
            holder.containerView.findViewById<ImageView>(R.id.ivValue).visibility = View.GONE
            holder.containerView.findViewById<TextView>(R.id.tvValue).visibility = View.VISIBLE
        } else {
            holder.containerView.findViewById<ImageView>(R.id.ivValue).visibility = View.VISIBLE
            holder.containerView.findViewById<TextView>(R.id.tvValue).visibility = View.GONE
            GlideUtils.load(holder.itemView.context,
                    holder.containerView.findViewById(R.id.ivValue),
                    item.imgUrl!!)
        }
        // Both branches set the icon for the same recycling reason.
        if (item.showArrow) {
            holder.containerView.findViewById<ImageView>(R.id.ivRight).visibility = View.VISIBLE
        } else {
            holder.containerView.findViewById<ImageView>(R.id.ivRight).visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_common
    }

    /**
     * Separate from the top-level Item class. showArrow defaults to true, so the icon shows unless an
     * item turns it off.
     */
    class Item(
            val title: String,
            var content: String? = null,
            val route: String? = null,
            val showArrow: Boolean = true,//右边图标是否显示
            val imgUrl: String? = null)

}
