/*
 * Callback receiving a clicked row's view and its position.
 */
package com.valbetec.common.adapter

import android.view.View

interface OnItemClickListener {
    fun onItemClick(v: View, position: Int)
}
