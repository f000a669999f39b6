/*
 * Holds one product with its counts and prices; @Parcelize makes it Parcelable, so it can be put
 * in Bundles and Intents.
 */
package com.valbetec.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Product(
    var id: Int = 0,
    var name: String? = null,

    var actRecy: Int,
    var actRemain: Int,
    val loadCount: Int,
    val packageSize: Int,
    val packageUnit: String?,
    var prodId: Int,
    val recy: Int,//回收,
    val remain: Int,// 剩余,
    val give: Int,

    val byBox: Int,
    val meterUnit: String?,

    val prodCode: String?,
    val prodName: String?,
    val prodPrice: String?
) : Parcelable {
    /**
     * Only prodId counts for equality, so two products with the same prodId but different counts
     * compare equal; hashCode returns prodId to match.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        return other is Product && this.prodId == other.prodId
    }

    override fun hashCode(): Int {
        return prodId
    }
}
