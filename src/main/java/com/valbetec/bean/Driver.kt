/*
 * Holds a driver's id and name, Parcelable so Android components can pass it.
 */
package com.valbetec.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Driver(val id: Int, val name: String) : Parcelable
