/*
 * Parcelable per-product counts plus a Total with the same counts but no product name. @Parcelize
 * generates the Parcelable code, so instances can be passed in a Bundle or Intent.
 */
package com.valbetec.common.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LoadRemain(
    val product: List<Product>,
    val total: Total
) : Parcelable {
    @Parcelize
    data class Product(
        val backCount: Int,
        val delCount: Int,
        val giveCount: Int,
        val loadCount: Int,
        val prodName: String,
        val recyCount: Int,
        val remainCount: Int
    ) : Parcelable

    @Parcelize
    data class Total(
        val backCount: Int,
        val delCount: Int,
        val giveCount: Int,
        val loadCount: Int,
        val recyCount: Int,
        val remainCount: Int
    ) : Parcelable
}
