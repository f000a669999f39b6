/*
 * Holds one restaurant's details, mutable counts and optional coordinates, so it can travel
 * between Android components in a Parcel.
 */
package com.valbetec.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcel code is generated for every constructor property, including the mutable counts.
 */
@Parcelize
data class Restaurant(
    val id: Int,
    val delId: Int,
    val address: String?,
    val code2Url: String?,
    var backCount: Int,
    var delCount: Int,
    val giveCount: Int,
    val name: String,
    var recyCount: Int,
    var restCount: Int,
    val latitude: Double?,
    val longitude: Double?,
    val firstLetter: String?,
    val signRequirement: String? = null,
    val billRequirement: String? = null,
    //先付款后送啤
    val isPayFirstDeliverLater: Boolean? = null
) : Parcelable
