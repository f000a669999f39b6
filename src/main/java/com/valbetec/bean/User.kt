package com.valbetec.bean

/**
 * 当前登录用户
 */
data class User(
    val name: String,
    val account: String?,
    val printBigFontEnabled: Int?, // 1 = 蓝牙打印使用大字体
    val deliveryStoreEnabled: Int? // 1 = 门店库存可编辑
)
