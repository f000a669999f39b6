/*
 * Carries one load's unloading detail: names, the product list, delivery and load totals, and
 * paired counts for remain, back, recy and give.
 */
package com.valbetec.bean

/**
 * Every count is a plain Int with no range checks, so zero or negative values pass through
 * unchanged.
 */
data class UnloadInfo(
    val carName: String,
    val driverName: String,
    val lineName: String,
    val loadNo: String,
    val products: List<Product>,
    val delCount: Int,
    val unloadRemark: Any,
    val unloadStatus: Int,
    val unloadTime: String,
    val deliveryAmount: Int,// 配送量
    val loadCount: Int,// 装载量
    val remain: Int,
    val back: Int,
    val recy: Int,
    val give: Int,
    val unloadCount: Int,// 卸货汇总
    val actRemain: Int,
    val actBack: Int,
    val actRecy: Int,
    val actGive: Int,
    val returnAmount: Int,
    val unusedAmount: Int// 不能动余量
)
