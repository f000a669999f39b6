package com.valbetec.module.delivery.restaurant.snap

import com.eldevik.framework.base.BaseView
import com.valbetec.bean.Restaurant

interface SnapDeliveryContract {


    /**
     * Every callback except toOtherDataList defaults to a no-op, so implementers override only
     * what they use; the fragment overrides just onEnd, onUnknownError and onTimeout.
     */
    interface View : BaseView {

        fun toOtherDataList (data : MutableList<Restaurant>)


        override fun onFailure(errorCode: Int, msg: String) {

        }

        override fun onNetworkError(errorCode: Int, msg: String) {

        }

        override fun onUnknownError(code: Int, msg: String) {

        }

        override fun onError(e: Throwable) {

        }

        override fun onTimeout() {

        }

        override fun onEnd() {
        }
    }

    interface Presenter : com.eldevik.framework.base.Presenter {

        fun getOther (id : Int)

        override fun onDetachView()
    }
}
