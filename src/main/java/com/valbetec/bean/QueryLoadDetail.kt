/*
 * Holds one vehicle load with its car, driver, line, status, time and remark, plus the products
 * loaded, as an immutable data holder.
 */
package com.valbetec.bean

data class QueryLoadDetail(
        val carId: Int,
        val carName: String,
        val driverId: Int,
        val driverName: String,
        val lineId: Int,
        val lineName: String,
        val loadCount: Int,
        val loadId: Int,
        val loadNo: String,
        val loadRemark: String,
        val loadStatus: Int,
        val loadTime: String,
        val delId: Int,
        val products: List<Product>
)
