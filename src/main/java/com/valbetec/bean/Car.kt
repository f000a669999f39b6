package com.valbetec.bean

/**
 *  车辆
 */
data class Car(
    val id: Int,
    val name: String?
)
