package com.valbetec.bean

/**
 * 餐厅资料 对象
 */
data class RestaurantInfo(
    val contacts: String,
    val deliveryProdVos: List<ProductForDelivery>,
    val delIds: List<Long>? = null,
    val longitude: Double? = null,//经度
    val latitude: Double? = null,//纬度
    val driverName: String,
    val lineName: String,
    val mobilePhone: Any,
    val restCount:Int,
    val deliveryStoreEnabled: Int,
    val canEditProdPriceEnabled: Int,
    val printEnabled: Int, //打印 配置
    val addProductEnabled: Int, //配料 全部   是否 可编辑
    val restName: String,
    val excessiveNumber: Int?,
    val lowNumber: Int?,
    val signRequirement: String? = null,//快捷拍照
    val code2Url: String? = null,//微信 公众号 url
    val billRequirement: String? = null,//下单信息要求
    val productRemain: Map<Int, Int>? = null,//产品id->lastTimeRemain 上次提交时的剩余商品库存
    val notUpdate: Boolean? = null//产品剩余库存和库存阀值,永远不主动更新
){}
