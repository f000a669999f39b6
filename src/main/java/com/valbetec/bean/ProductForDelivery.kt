/*
 * Holds one product line of a delivery, with its counts, price and sum, and converts it to and
 * from the general Product. toProduct and toSelf copy only the shared catalogue fields across.
 * Everything else is filled with zeros or defaults, so delivery counts and amounts are dropped on
 * the way to Product and start at zero on the way back.
 */
package com.valbetec.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProductForDelivery(
        val id: Int,
        var byBox: Int,
        val canEditProdPrice: Boolean,
        val backCount: Int,
        val backNumber: Int,
        val delCount: Int,
        val delId: Int,
        val giveCount: Int,
        val packageSize: Int,
        val prodId: Int,
        val prodPrice: Double,
        val recyCount: Int,
        val sumAmount: Double,
        var name: String?,
        val packageUnit: String?,
        val prodCode: String?,
        var prodName: String?,
        val meterUnit: String?
) :Parcelable{

        /**
         * prodId goes in as the first argument, so an id survives a round trip: a Product with id
         * 7 gives prodId 7, then id 7 again. The price returns as text, so 12.5 becomes "12.5".
         */
        fun toProduct(): Product {
                return Product(
                        prodId, // id
                        name, // name
                        0,
                        0,
                        0,
                        packageSize, // packageSize
                        packageUnit, // packageUnit
                        prodId,
                        0,
                        0,
                        0,
                        byBox, // byBox
                        meterUnit, // meterUnit
                        prodCode, // prodCode
                        prodName, // prodName
                        prodPrice.toString()  // prodPrice
                )
        }

        companion object {
                fun toSelf(product: Product): ProductForDelivery {
                        return ProductForDelivery(
                                0, // id
                                product.byBox, // byBox
                                false, // canEditProdPrice
                                0, // backCount
                                0, // backNumber
                                0, // delCount
                                0, // delId
                                0, // giveCount
                                product.packageSize, // packageSize
                                product.id, // prodId
                                product.prodPrice?.toDouble() ?: 0.0, // prodPrice
                                0, // recyCount
                                0.0, // sumAmount
                                product.name, // name
                                product.packageUnit, // packageUnit
                                product.prodCode, // prodCode
                                product.prodName, // prodName
                                product.meterUnit  // meterUnit
                        )
                }
        }
}
