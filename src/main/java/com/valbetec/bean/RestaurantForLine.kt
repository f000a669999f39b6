/*
 * Carries a restaurant's non-null fields, tagged with its line string, as a Parcelable value.
 */
package com.valbetec.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RestaurantForLine(
    val address: String,
    val id: Int,
    val line: String,
    val name: String,
    val numb: String,
) : Parcelable
