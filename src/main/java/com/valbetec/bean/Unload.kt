/*
 * Immutable row for one load's unloading state; unloadRemark is typed Any, so it accepts any
 * non-null value.
 */
package com.valbetec.bean

data class Unload(
    val carName: String,
    val driverName: String,
    val lineName: String,
    val loadId: Int,
    val loadNo: String,
    val unloadRemark: Any,
    val unloadStatus: Int,
    val unloadTime: String
)
