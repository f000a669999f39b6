/*
 * Declares the MVP contract for the loading screen. The presenter requests drivers, products and
 * the load for a line and car, and submits, approves, force-updates or saves a load. Each request
 * is paired with a view callback such as toUserDriverList or toLoadApproval. toLoadFindOneByLineId
 * takes a nullable LoadInfo, unlike the list callbacks. Errors and completion arrive through the
 * BaseView callbacks.
 */
package com.valbetec.module.put.loading

import com.eldevik.framework.base.BaseView
import com.google.gson.JsonObject
import com.valbetec.bean.Driver
import com.valbetec.bean.LoadInfo
import com.valbetec.bean.Product

interface PutInContract {

    interface Presenter : com.eldevik.framework.base.Presenter {
        override fun onDetachView()

        fun userDriverList()
        fun loadFindOneByLineId(lineId: Int, carId: Int)
        fun productList()
        fun loadSubmit(json: JsonObject)
        fun loadApproval(loadId: Int, isPass: Boolean)

        fun loadForceUpdate(json: JsonObject)
        fun loadSave()
    }

    interface View : BaseView {
        override fun onError(throwable: Throwable?)
        override fun onFailure(code: Int, message: String?)
        override fun onNetworkError(code: Int, message: String?)
        override fun onUnknownError(code: Int, message: String?)
        override fun onTimeout()
        override fun onEnd()

        fun toUserDriverList(list: List<Driver>)

        fun toLoadFindOneByLineId(loadInfo: LoadInfo?)

        fun toLoadSubmit()
        fun toProductList(list: List<Product>)
        fun toLoadApproval()

        fun toLoadForceUpdate()
        fun toLoadSave()
    }
}
