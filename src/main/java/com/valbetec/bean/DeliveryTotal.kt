package com.valbetec.bean

/*
配送统计数据
 */
data class DeliveryTotal(
    val backAmount: Any,
    val backCount: Int,
    val delCount: Int,
    val recyCount: Int,
    val giveCount:Int,
    val sumAmount: Double,
    val backNumber: Int
)
