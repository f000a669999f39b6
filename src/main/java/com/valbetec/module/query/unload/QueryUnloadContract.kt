/*
 * Declares the contract between the unload-record query screen and its presenter. The presenter
 * fetches cars and filtered pages of unload records, and the view receives each result.
 */
package com.valbetec.module.query.unload

import com.eldevik.framework.base.BaseView
import com.eldevik.framework.base.PageParams
import com.valbetec.bean.Car
import com.valbetec.bean.Record
import com.valbetec.common.response.PageInfo

interface QueryUnloadContract {


    interface View : BaseView {
        fun toCarList(carList: List<Car>)

        fun toUnloadPage(unloadPage: PageInfo<Record>)
    }

    interface Presenter : com.eldevik.framework.base.Presenter {
        var page: PageParams

        override fun onDetachView()

        fun carList()

        /**
         * Every filter defaults to null, so calling unloadPage() with no arguments asks for an
         * unfiltered page.
         */
        fun unloadPage(status: String? = null, carName: String? = null, startTime: String? = null, endTime: String? = null)

    }
}
