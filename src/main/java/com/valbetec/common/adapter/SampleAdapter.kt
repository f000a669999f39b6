/*
 * Base RecyclerView adapter that inflates the getLayoutId layout for each new holder. It binds
 * each item through SampleHolder.bind with the data from BaseAdapter.getData and can wire row
 * clicks to an OnItemClickListener.
 */
package com.valbetec.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.eldevik.framework.base.BaseAdapter

abstract class SampleAdapter<T> : BaseAdapter<SampleHolder<T>, T>() {

    private var itemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    var onItemClickListener: OnItemClickListener?
        get() = itemClickListener
        /**
         * JvmName keeps this setter from clashing on the JVM with the setOnItemClickListener
         * function it delegates to.
         */
        @JvmName("onItemClickListener") set(value) = setOnItemClickListener(value)

    protected fun inflate(layoutId: Int, parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    override fun onBindViewHolder(holder: SampleHolder<T>, position: Int) {
        holder.bind(getData(position))
        // The lambda captures the position at bind time and reports it along with the clicked
        // view.
        itemClickListener?.let { listener ->
            holder.itemView.setOnClickListener { v -> listener.onItemClick(v, position) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SampleHolder<T> {
        return SampleHolder(inflate(getLayoutId(), parent))
    }


    @LayoutRes
    open fun getLayoutId(): Int {
        // Subclasses must override this, because onCreateViewHolder calls it for every new holder.
        throw Exception("override getLayoutId")
    }

}
