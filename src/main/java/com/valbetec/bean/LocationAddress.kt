package com.valbetec.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 导航目的地：纬度、经度和地址
 */
@Parcelize
data class LocationAddress(
    val latitude: Double,
    val longitude: Double,
    val address: String?
) : Parcelable
