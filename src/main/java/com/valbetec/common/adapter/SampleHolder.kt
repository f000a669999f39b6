/*
 * Base holder that exposes its root view as containerView for LayoutContainer. Its bind does
 * nothing unless a subclass overrides it.
 */
package com.valbetec.common.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

open class SampleHolder<T>(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    open fun bind(t: T) {
    }

}
