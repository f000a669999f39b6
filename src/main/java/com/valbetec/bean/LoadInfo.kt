/*
 * Holds one load record: the car, driver and line it uses, each by id and name, plus its counts,
 * status, time and product list.
 */
package com.valbetec.bean

data class LoadInfo(
        val loadId: Int,
        val carId: Int,
        val carName: String,
        val driverId: Int,
        val driverName: String,
        val lineId: Int,
        val lineName: String,
        val loadCount: Int,
        val loadNo: String,
        val loadRemark: Any,
        val loadStatus: Int,
        val loadTime: String,
        val products: List<Product>
)
