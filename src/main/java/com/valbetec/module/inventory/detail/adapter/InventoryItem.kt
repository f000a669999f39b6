/*
 * Data for one inventory row, read by the adapter and holders.
 */
package com.valbetec.module.inventory.detail.adapter

class InventoryItem(var title: String, var v: String = "", val itemType: Int = 0, val delRight: Boolean? = null, val route: String? = null) {
}
