/*
 * Holds one page of Navigation records plus its paging counters.
 */
package com.valbetec.bean

data class RestaurantPage(
    val current: Int,
    val pages: Int,
    val records: List<Navigation>,
    val size: Int,
    val total: Int
)
