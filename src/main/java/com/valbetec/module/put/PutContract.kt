/*
 * Declares the MVP contract for the line list. The presenter exposes getDataList, and the view
 * receives the resulting Line list through toDataList, along with the BaseView error, timeout and
 * end callbacks.
 */
package com.valbetec.module.put

import com.eldevik.framework.base.BaseView
import com.valbetec.bean.Line

interface PutContract {

    interface Presenter : com.eldevik.framework.base.Presenter {
        override fun onDetachView()
        fun getDataList()
    }

    interface View : BaseView {
        override fun onError(throwable: Throwable?)
        override fun onFailure(code: Int, message: String?)
        override fun onNetworkError(code: Int, message: String?)
        override fun onUnknownError(code: Int, message: String?)
        override fun onTimeout()
        override fun onEnd()

        fun toDataList(data: List<Line>)
    }
}
