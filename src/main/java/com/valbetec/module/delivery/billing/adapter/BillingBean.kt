/*
 * Mutable holder for one entry's counts, package size, remaining quantity and product-price edit
 * settings; every field starts at zero, false, null or 0.0 until set.
 */
package com.valbetec.module.delivery.billing.adapter

import com.eldevik.framework.base.BaseBean

class BillingBean : BaseBean() {
    var id = 0
    var backNumber = 0
    var delCount = 0
    var giveCount = 0
    var backCount = 0
    var recyCount = 0
    var isAdd = false //是否是加箱柜
    var notUpdate: Boolean? = null //加箱柜不能编辑不能删除
    // 包装数量
    var packageSize = 0
    // 剩余数量
    var remainCount: Int? = null
    var canEditProdPriceEnabled = 0
    var canEditProdPrice = false
    var prodPrice: Double? = 0.0
}
