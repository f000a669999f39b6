/*
 * Pairs each request the review presenter can make with a view callback of matching name, such as
 * loadApproval with toLoadApproval and loadFindOneByLineId with toLoadFindOneByLineId. The View
 * also restates the BaseView hooks for errors, failures, network errors, unknown errors, timeouts
 * and the end of a request.
 */
package com.valbetec.module.put.review

import com.eldevik.framework.base.BaseView
import com.valbetec.bean.LoadInfo
import com.google.gson.JsonObject

interface ReviewContract {
    interface Presenter : com.eldevik.framework.base.Presenter {
        fun loadApproval(loadId: Int, isPass: Boolean)
        fun loadFindOneByLineId(lineId: Int, carId: Int)
        fun loadSave(json: JsonObject)
        fun loadSubmit(json: JsonObject)
        override fun onDetachView()
    }

    interface View : BaseView {
        fun toLoadApproval()
        fun toLoadFindOneByLineId(loadInfo: LoadInfo)
        fun toLoadSave()
        fun toLoadSubmit()

        override fun onError(throwable: Throwable?)
        override fun onFailure(code: Int, message: String?)
        override fun onNetworkError(code: Int, message: String?)
        override fun onUnknownError(code: Int, message: String?)
        override fun onTimeout()
        override fun onEnd()
    }
}
