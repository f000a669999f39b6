/*
 * Carries an id and optional name; @Parcelize generates its Parcelable implementation.
 */
package com.valbetec.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class Sample(val id: Int, val name: String?) : Parcelable
