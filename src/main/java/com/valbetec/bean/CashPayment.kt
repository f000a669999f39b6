package com.valbetec.bean

// 现金支付
data class CashPayment(
    val delId: Int,
    val recyMoney: String
)
