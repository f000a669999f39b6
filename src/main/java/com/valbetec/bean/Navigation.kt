package com.valbetec.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes and reads every constructor property, including distance, so passing this
 * through an Intent or Bundle keeps them all. Because distance is a var in the primary
 * constructor, it counts in equals and hashCode. Changing it after the object is placed in a
 * HashSet or used as a HashMap key stops lookups from finding it.
 */
@Parcelize
data class Navigation(
    val address: String?,//地址
    val billRequirement: String?,//票据要求
    val billType: Int,//票据类型
    val category: String?,//分类
    val chopstickDemand: String?,//筷子量
    val code2Url: String?,//入库码链接
    val collectDeposit: Double,//领柜押金总额
    val collectTime: String?,//领柜时间
    val contacts: String?,//联系人
    val customerStatus: String?,//客户状态
    val defaultProds: String?,//默认产品
    val deliveryPeriod: String?,//配送周期
    val devApproach: String?,//开发途径
    val developer: String?,//业务员
    val dirtyLocal: String?,//脏餐具存放地点
    val excessiveNumber: Int,//超控数量
    val id: Int,//CompanyID
    val delId:Int?,
    val invoiceDemand: String?,//发票要求
    val isDelivery: Boolean,//是否配送；1：是；0否
    val lastDelNo: String?,//最后一单编号
    val lastDelTime: String?,//最后一单时间
    val latitude: Double?,//纬度
    val longitude: Double?,//经度
    val maxSave: Double,//对应此企业最高存余金额
    val minConsume: String?,//起订章义
    val minSave: Double,//对应此企业最低存余金额
    val mobilePhone: String?,//手机号
    val name: String?,//名称
    val numb: String?,//编号
    val oldStore : Int,
    val payee: String?,//领柜人
    val percentage: String?,//销售提成
    val post: String?,//职务
    val preferential: Double,//额外优惠
    val productLocal: String?,//器具存放地点
    val remark: String?,//备注
    val removeReason: String?,//撤柜原因
    val removeTime: String?,//撤柜时间
    val restCount: Int,//公司下餐柜数量
    val returnDeposit: Double,//返柜押金总额
    val returnTime: String?,//返柜时间
    val settlementMethod: String?,//结算方式
    val settlementPeriod: String?,//结算周期
    val signRequirement: String?,//签收要求
    val status: Int,//公司状态
    val telephone: String?,//座机
    val uuid: String?,//uuid
    val firstLetter: String?,
    var distance: Int? = null
) : Parcelable
