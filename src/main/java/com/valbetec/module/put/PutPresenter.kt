/*
 * Fetches the line list for the view: getDataList subscribes to apiClient.loadLine() and, on
 * success, hands the response data to toDataList. Failures go through the Callback built from the
 * current view.
 */
package com.valbetec.module.put

import com.eldevik.framework.base.ApiPresenter
import com.valbetec.api.APIClient
import com.valbetec.bean.Line
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse

class PutPresenter(view: PutContract.View, private val apiClient: APIClient)
    : ApiPresenter<PutContract.View>(view), PutContract.Presenter {

    override fun getDataList() {
        addSubscriber(apiClient.loadLine(), object : Callback<CommonResponse<List<Line>>>(getView()) {
            override fun success(tResponse: CommonResponse<List<Line>>) {
                view?.toDataList(tResponse.data!!)
            }
        })
    }
}
