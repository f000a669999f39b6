/*
 * Receives the chosen string and its position from the popup list, or null for both when a tap
 * clears the selection.
 */
package com.valbetec.common.view

interface PopupSelectListener {
    fun select(data:String?,position: Int?)
}
