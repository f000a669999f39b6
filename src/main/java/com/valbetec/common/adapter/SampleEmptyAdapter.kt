/*
 * Extends SampleAdapter with a single placeholder row for an empty list. While the flag set by
 * setEmpty is on, it reports one item of view type EMPTY, builds an EmptyHolder from item_empty
 * and binds it with the stored Empty. Otherwise it defers to SampleAdapter. setEmpty only stores
 * the flag and the Empty, so the caller must refresh the list afterwards.
 */
package com.valbetec.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valbetec.R

abstract class SampleEmptyAdapter<T> : SampleAdapter<T>() {

    private var empty: Boolean = false
    private var clicked: Boolean = false
    private var emptyBean: Empty? = null

    override fun getItemCount(): Int {
        return if (isEmpty()) 1 else super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        return if (isEmpty()) EMPTY else super.getItemViewType(position)
    }

    fun isEmpty(): Boolean {
        return empty
    }

    open fun onBindEmptyViewHolder(holder: EmptyHolder) {

        holder.bind(emptyBean)

    }

    open fun onCreateEmptyHolder(parent: ViewGroup, viewType: Int): EmptyHolder {
        return EmptyHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_empty, parent, false))
    }

    fun setEmpty(empty: Boolean, emptyBean: Empty? = null) {
        this.empty = empty
        this.emptyBean = emptyBean
    }

    override fun onBindViewHolder(holder: SampleHolder<T>, position: Int) {
        if (empty) {
            // The cast holds because getItemViewType returns EMPTY while empty, so this holder
            // came from onCreateEmptyHolder.
            onBindEmptyViewHolder(holder as EmptyHolder)
            return
        }
        super.onBindViewHolder(holder, position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SampleHolder<T> {
        // Subclass view types must differ from EMPTY, or their rows get an EmptyHolder.
        return if (viewType == EMPTY) onCreateEmptyHolder(parent, viewType) else super.onCreateViewHolder(parent, viewType)
    }

    inner class EmptyHolder(view: View) : SampleHolder<T>(view) {

        fun bind(empty: Empty?) {
            // A null Empty leaves the image and text as item_empty defines them.
            if(empty!=null){
                containerView.findViewById<ImageView>(R.id.ivEmpty).setImageResource(empty.imageId)
                containerView.findViewById<TextView>(R.id.tvEmpty).text = empty.text
            }
        }
    }

    class Empty(var text: String, var imageId: Int, var url: String? = null)

    companion object {
        const val EMPTY = 0x100
    }


}
