package com.valbetec.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

//配送记录
@Parcelize
data class DeliveryRecord(
        val appraiseContent: String?,
        val appraiseLevel: String?,
        val backAmount: Double,
        val backCount: Int,
        val backNumber: Int,
        val billStatus: String?,
        val carId: Int,
        val carName: String,
        val createBy: Int,
        val createTime: String,
        val dataType: Int,//数据来源
        val delCount: Int,//配送数量
        val delId: Int,
        val delNo: String,//配送单号
        val delStatus: Int,//配送状态
        val delTime: String,//配送日期
        val deleteFlag: String,
        val driverId: Int,
        val driverName: String,
        val giveCount: Int,//赠送数量
        val lineId: Int,
        val lineName: String,
        val loadId: Int,
        val recyCount: Int,//货车回收数
        val remark: String?,
        val restCount: Int,
        val restId: Int,
        val restName: String,//餐厅名称
        val signUrl: String?,
        val sumAmount: Double,
        val tdId: Int,
        val updateBy: Int,
        val updateTime: String
) : Parcelable
