/*
 * Declares the view/presenter contract for a query screen, where the presenter requests a car list
 * and pages of records, and the view declares callbacks for receiving those results.
 */
package com.valbetec.module.query.load

import com.eldevik.framework.base.BasePresenter
import com.eldevik.framework.base.BaseView
import com.eldevik.framework.base.PageParams
import com.valbetec.bean.Car
import com.valbetec.bean.Record
import com.valbetec.common.response.PageInfo

interface QueryLoadContract {

    interface View : BaseView {

        fun toCarList(list: List<Car>)

        fun toLoadPage(page: PageInfo<Record>)
    }

    interface Presenter : BasePresenter {

        fun carList()

        /**
         * Every filter defaults to null, so loadPage() can be called with no arguments.
         */
        fun loadPage(status: String? = null, carName: String? = null, startTime: String? = null, endTime: String? = null)

        /**
         * Declared as var, so implementations expose paging parameters that callers can read and
         * replace.
         */
        var page: PageParams
    }

}
