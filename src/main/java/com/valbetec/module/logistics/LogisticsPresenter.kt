/*
 * Fetches the banner list with no request body. The result goes to the view's toBannerFindList
 * through a Callback registered with addSubscriber.
 */
package com.valbetec.module.logistics

import com.eldevik.framework.base.ApiPresenter
import com.valbetec.api.APIClient
import com.valbetec.bean.Banner
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse

class LogisticsPresenter(
    view: LogisticsContract.View,
    private val apiClient: APIClient
) : ApiPresenter<LogisticsContract.View>(view), LogisticsContract.Presenter {

    override fun bannerFindList() {
        addSubscriber(
            apiClient.bannerFindList(),
            object : Callback<CommonResponse<List<Banner>>>(view) {
                override fun success(tResponse: CommonResponse<List<Banner>>) {
                    // data is not null-checked here: !! expects every successful response to carry
                    // a list, and a null one throws before the view is reached.
                    view?.toBannerFindList(tResponse.data!!)
                }
            })
    }



}
