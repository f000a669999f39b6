/*
 * Turns the two contract requests into API calls and passes each successful response's data to the
 * view. Each call is registered through addSubscriber with a Callback built around the view. The
 * view is null-checked at delivery, so a detached screen receives nothing.
 */
package com.valbetec.module.other

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.User
import com.valbetec.bean.Version
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse

class OtherPresenter(view: OtherContract.View, private val apiClient: APIClient) :
    ApiPresenter<OtherContract.View>(view), OtherContract.Presenter {

    override fun appGetVersion() {
        // The version request is sent with an empty JSON body.
        val body = JsonObject()
        addSubscriber(apiClient.appGetVersion(body),
            object : Callback<CommonResponse<Version>>(view) {
                override fun success(tResponse: CommonResponse<Version>) {
                    view?.toAppGetVersion(tResponse.data!!)
                }
            })
    }

    override fun userCurrent() {
        // Unlike the version check, this request takes no body, and it is repeated each time the
        // fragment resumes.
        addSubscriber(apiClient.userCurrent(),
            object : Callback<CommonResponse<User>>(view) {
                override fun success(tResponse: CommonResponse<User>) {
                    view?.toUserCurrent(tResponse.data!!)
                }
            })
    }
}
