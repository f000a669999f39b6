/*
 * Holds one delivery as an immutable record of ids, status codes, Int-encoded switches, driver,
 * car, line and restaurant details, and the list of products on it, so it can be passed between
 * Android components as a Parcelable.
 */
package com.valbetec.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The annotation generates the parcel writing and reading code from the constructor properties. As
 * a data class, equals, hashCode and copy use every field, including the mutable products list.
 * The last four fields default to null, so callers may omit them.
 */
@Parcelize
data class DeliveryOne (val delId:Int,
                        val billStatus:Int,
                        val fullAmountEnable:Int?,
                        val uncollectedMoney:Double?,
                        val billMoney:Double?,
                        val settlementMethod:Int?,
                        val carId:Int,
                        val carName: String,
                        val cleanStore: String?,
                        val contacts: String?,
                        val dataType: Int,
                        val delNo: String,
                        val delStatus: Int,
                        val delTime: String,
                        val driverId: Int,
                        val driverName: String,
                        val lineId: Int,
                        val lineName: String,
                        val mobilePhone: String?,
                        val products: MutableList<ProductForDelivery>,
                        val canEditProdPriceEnabled:Int,
                        val printEnabled:Int,
                        val addProductEnabled:Int,
                        val signUrl:String?,
                        val remark: String?,
                        val restCount: Int,
                        val restId: Int,
                        val restName: String,
                        val code2Url: String? = null,
                        val signRequirement: String? = null,
                        val billRequirement: String? = null,
                        val notUpdate: Boolean? = null): Parcelable{
}
