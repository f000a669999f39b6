package com.valbetec.bean

/**
 * 配送单
 */
data class Delivery(
    val carName: String,
    val delRestCount: Int,
    val delCount: Int,
    val recy: Int,
    val give: Int,
    val remain: Int,
    val delStatus: Int,
    val driverName: String,
    val lineId: Int,
    val lineName: String,
    val loadCount: Int,
    val loadId: Int,
    val loadNo: String,
    val loadTime: String
)
