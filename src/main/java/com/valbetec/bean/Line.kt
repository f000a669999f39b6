/*
 * Parcelable line assignment whose car and driver fields are mutable vars, while line identity,
 * load status and default products stay fixed.
 */
package com.valbetec.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Line(
    var carId: Int,
    var carName: String,
    var driverId: Int,
    var driverName: String,
    val lineId: Int,
    val lineName: String,
    val loadStatus: Int,
    val defaultProds: String?
) : Parcelable
