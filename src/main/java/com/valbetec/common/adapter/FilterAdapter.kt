/*
 * Binds Filter options into item_filter rows, showing each name and marking selection by style
 * alone: selected rows get the filter_selected color in bold, others grey in normal weight.
 */
package com.valbetec.common.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.eldevik.framework.BaseApplication
import com.valbetec.R

class FilterAdapter: SampleAdapter<Filter>() {

    /**
     * Uses the default typeface in bold style; setTextUnBold below goes back with the normal
     * style.
     */
    private fun setTextBold(textView: TextView) {
        val fontBold = Typeface.defaultFromStyle(Typeface.BOLD)
        textView.typeface = fontBold
    }

    private fun setTextUnBold(textView: TextView) {
        val fontBold = Typeface.defaultFromStyle(Typeface.NORMAL)
        textView.typeface = fontBold
    }

    override fun onBindViewHolder(holder: SampleHolder<Filter>, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getData(position)
        holder.containerView.findViewById<TextView>(R.id.text).text = item.name

        // Both branches set color and weight, so a recycled view never keeps a previous row's
        // selected look.
        if (item.select){
            holder.containerView.findViewById<TextView>(R.id.text).setTextColor(BaseApplication.getInstance().resources.getColor(R.color.filter_selected))
            setTextBold(holder.containerView.findViewById(R.id.text))
        }else{
            holder.containerView.findViewById<TextView>(R.id.text).setTextColor(BaseApplication.getInstance().resources.getColor(R.color.text_disabled_grey))
            setTextUnBold(holder.containerView.findViewById(R.id.text))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_filter
    }


}
