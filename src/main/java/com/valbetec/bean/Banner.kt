package com.valbetec.bean

/**
 *  轮播图
 */
data class Banner(
    val appType: String,
    val endTime: String,
    val id: Int,
    val imageUrl: String,
    val name: String,
    val startTime: String,
    val status: Int
)
