/*
 * Binds an editable row and reports every text change to the adapter's listener, with the current
 * text and the holder's bindingAdapterPosition. Bind sets only the title, not the field's text.
 */
package com.valbetec.module.inventory.detail.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.valbetec.R
import com.valbetec.common.adapter.SampleHolder
import com.valbetec.common.view.CleanEditText

class InventoryInputHolder(view: View) : SampleHolder<InventoryItem>(view) {

    var listener: InventoryAdapter.Listener? = null

    // The watcher of the last bind, taken off at the next bind so each edit reports once.
    private var watcher: TextWatcher? = null

    override fun bind(t: InventoryItem) {
        containerView.findViewById<TextView>(R.id.tvName).text = t.title
        containerView.findViewById<CleanEditText>(R.id.edit1).removeTextChangedListener(watcher)
        containerView.findViewById<CleanEditText>(R.id.edit1).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var text = containerView.findViewById<CleanEditText>(R.id.edit1).text.toString()
                // The position is read when the text changes, not captured at bind, so it follows
                // the row if items shift. It is RecyclerView.NO_POSITION while the holder is not
                // bound to the adapter.
                listener?.action(text, bindingAdapterPosition)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        }.also { watcher = it })
    }
}
