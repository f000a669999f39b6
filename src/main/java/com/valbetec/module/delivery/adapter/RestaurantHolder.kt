/*
 * Fills a reused row view from a RestaurantItem. The header text comes from letters. Title and
 * address come from either a Restaurant or a Navigation payload, with the optional distance
 * appended. Restaurant payloads also fill four labelled counts, which sit in the totals row that
 * the adapter shows only on tab 1.
 */
package com.valbetec.module.delivery.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.valbetec.R
import com.valbetec.bean.Navigation
import com.valbetec.bean.Restaurant
import com.valbetec.common.adapter.SampleHolder
import java.text.NumberFormat

class RestaurantHolder(view: View) : SampleHolder<RestaurantItem>(view) {
    /**
     * The formatter depends on the locale, so 1234 becomes "1,234" in a locale that groups digits
     * with commas.
     */
    private val numberFormat = NumberFormat.getNumberInstance()

    @SuppressLint("SetTextI18n")
    override fun bind(t: RestaurantItem) {
        // "@" marks a distance group, which gets a fixed heading in place of an initial. Empty
        // letters leaves the header blank, and any other value shows only its first character.
        if ("@" == t.letters) {
            containerView.findViewById<TextView>(R.id.text1).text = "距离"
        } else if ("" == t.letters) {
            containerView.findViewById<TextView>(R.id.text1).text = ""
        } else {
            containerView.findViewById<TextView>(R.id.text1).text = t.letters[0].toString()
        }

        // Any other payload type leaves the title and subtitle as the previous bind of this holder
        // set them.
        if (t.data is Restaurant) {
            val rest = (t.data as Restaurant)
            var title = rest.name
            if (t.distance !=  null) {
                // The distance is appended in metres after two spaces, so name "Foo" with distance
                // 250 gives "Foo  250m".
                title += "  ${numberFormat.format(t.distance)}m"
            }
            containerView.findViewById<TextView>(R.id.tvTitle).text = title
            containerView.findViewById<TextView>(R.id.tvSubTitle).text = rest.address
            containerView.findViewById<TextView>(R.id.delCount).text = "送:${rest.delCount}"
            containerView.findViewById<TextView>(R.id.recyCount).text = "收:${rest.recyCount}"
            containerView.findViewById<TextView>(R.id.backCount).text = "退:${rest.backCount}"
            containerView.findViewById<TextView>(R.id.restCount).text = "赠:${rest.giveCount}"
        } else if (t.data is Navigation) {
            val rest = (t.data as Navigation)
            var title = rest.name
            if (t.distance !=  null) {
                title += "  ${numberFormat.format(t.distance)}m"
            }
            containerView.findViewById<TextView>(R.id.tvTitle).text = title
            containerView.findViewById<TextView>(R.id.tvSubTitle).text = rest.address
        }
    }
}
