package com.valbetec.module.inventory.detail.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.valbetec.R
import com.valbetec.common.adapter.SampleHolder
import com.valbetec.common.view.CleanEditText

class InventoryMoneyHolder(view: View) : SampleHolder<InventoryItem>(view) {

    var listener: InventoryAdapter.Listener? = null

    // The watcher of the last bind, taken off at the next bind so each edit reports once.
    private var watcher: TextWatcher? = null

    override fun bind(t: InventoryItem) {
        containerView.findViewById<TextView>(R.id.tvName).text = t.title
        // The last bind's watcher is taken off and the text set before this bind's watcher is
        // attached, so no watcher reports the prefilled value.
        containerView.findViewById<CleanEditText>(R.id.edit1).removeTextChangedListener(watcher)
        containerView.findViewById<CleanEditText>(R.id.edit1).setText(t.v)
        containerView.findViewById<CleanEditText>(R.id.edit1).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Sends the field's full text and the current adapter position on every change.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var word = containerView.findViewById<CleanEditText>(R.id.edit1).text.toString()
                listener?.action(word, bindingAdapterPosition)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        }.also { watcher = it })
    }
}
