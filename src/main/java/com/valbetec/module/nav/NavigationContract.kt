/*
 * Pairs each presenter request with a view callback: getDataList ends in toDataList, and
 * lineRestaurants ends in toLineRestaurants. View redeclares the BaseView error and end callbacks,
 * and the activity overrides onEnd to stop its refresh spinner.
 */
package com.valbetec.module.nav

import com.eldevik.framework.base.BaseView
import com.valbetec.bean.RestaurantForLine
import com.valbetec.bean.Sample

interface NavigationContract {

    interface Presenter: com.eldevik.framework.base.Presenter {

        fun getDataList()

        fun lineRestaurants()

        override fun onDetachView()
    }

    interface View: BaseView {

        override fun onError(throwable: Throwable)

        override fun onFailure(code: Int, message: String?)

        override fun onNetworkError(code: Int, message: String?)

        override fun onUnknownError(code: Int, message: String?)

        override fun onTimeout()

        override fun onEnd()

        fun toDataList(data: List<Sample>)

        fun toLineRestaurants(list: List<RestaurantForLine>)
    }
}
