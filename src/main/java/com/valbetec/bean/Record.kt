/*
 * Holds one immutable record of load and unload activity for a car, driver and line, with counts,
 * statuses, times, deletion details and creation and update audit fields; it has no logic of its
 * own.
 */
package com.valbetec.bean

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor property; the
 * fields typed Any are non-nullable, so each needs a non-null value, and all times stay unparsed
 * strings.
 */
data class Record(
        val actRecy: Int,
        val actRemain: Int,
        val carId: Int,
        val carName: String,
        val createBy: Int,
        val createTime: String,
        val delCount: Int,
        val delRemark: Any,
        val delStatus: Int,
        val delTime: String,
        val deleteFlag: String,
        val driverId: Int,
        val driverName: String,
        val lineId: Int,
        val lineName: String,
        val loadCount: Int,
        val loadDepot: Any,
        val loadId: Int,
        val loadNo: String,
        val loadRemark: Any,
        val loadStatus: Int,
        val loadTime: String,
        val name: Any,
        val recy: Int,
        val remain: Int,
        val remark: Any,
        val tdId: Int,
        val unloadCount: Int,
        val unloadDepot: Any,
        val unloadRemark: Any,
        val unloadStatus: Int,
        val unloadTime: String,
        val updateBy: Int,
        val updateTime: String
)
