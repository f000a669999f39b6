/*
 * Plain data holder for one inventory check's counts, ids and user details; unlike the Parcelable
 * beans it cannot go into a Bundle.
 */
package com.valbetec.bean

/**
 * Every Int field except backNumber must have a value; the String fields may be null.
 */
data class InventoryRecord(
    val checkCount: Int,
    val backNumber: Int?,
    val reason: Int,
    val checkId: Int,
    val checkLose: Int,
    val checkTime: String?,
    val checkUserId: Int,
    val checkUserName: String?,
    val checkWin: Int,
    val developer: String?,
    val payee: String?,
    val remark: String?,
    val restCount: Int,
    val restId: Int,
    val restName: String?,
    val restNumb: String?
)
