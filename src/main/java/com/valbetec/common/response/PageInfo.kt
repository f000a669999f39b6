/*
 * An immutable page of T records with page position, page size and totals.
 */
package com.valbetec.common.response

data class PageInfo<T>(
    val current: Int,
    val pages: Int,
    val records: List<T>,
    val size: Int,
    val total: Int
)
