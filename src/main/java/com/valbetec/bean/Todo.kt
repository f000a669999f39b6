/*
 * Holds one car's to-do entry as an immutable value; @Parcelize generates the Parcelable code for
 * passing it between Android components.
 */
package com.valbetec.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Todo(
    val carName: String,
    val completeTime: String?,
    val id: Int,
    val initiator: String?,
    val startTime: String?,
    val status: Int,
    val todoContent: String?,
    val todoTime: String?
): Parcelable
