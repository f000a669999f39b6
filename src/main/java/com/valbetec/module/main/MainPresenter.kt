/*
 * Loads app-level data for the main screen: version info, the dictionary, a to-do count and the
 * current user. Each method builds one APIClient request and registers it with addSubscriber along
 * with a Callback. On success the callback forwards the response data to the view through
 * getView()?, so nothing is delivered once no view is attached.
 */
package com.valbetec.module.main

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.User
import com.valbetec.bean.Version
import com.valbetec.common.Callback
import com.valbetec.common.DictionaryUtils
import com.valbetec.common.response.CommonResponse

class MainPresenter (view: MainContract.View,
                     private var apiClient: APIClient) : ApiPresenter<MainContract.View>(view), MainContract.Presenter {

    override fun appGetVersion() {
        // The version request is sent with an empty JSON body.
        val obj = JsonObject()
        addSubscriber(apiClient.appGetVersion(obj), object : Callback<CommonResponse<Version>>(getView()) {

            override fun success(tResponse: CommonResponse<Version>) {
                // Requires data to be non-null; !! throws otherwise.
                getView()?.toAppGetVersion(tResponse.data!!)
            }
        })
    }

    override fun findDictionaryAll() {
        addSubscriber(apiClient.dictionaryFindAll(), object : Callback<CommonResponse<JsonObject>>(getView()) {

            override fun success(tResponse: CommonResponse<JsonObject>) {
                val data = tResponse.data
                if (data != null) {
                    // The view receives the dictionary as DictionaryUtils holds it after save, not
                    // the raw JSON. If either value is null, the view call is skipped.
                    DictionaryUtils.getInstance().save(data)
                    val dictionary = DictionaryUtils.getInstance().dictionary
                    if (dictionary != null) {
                        getView()?.toDictionary(dictionary)
                    }
                }
            }
        })
    }

    override fun todoCount() {
        addSubscriber(apiClient.todoCount(), object : Callback<CommonResponse<Int>>(getView()) {

            // Overridden with an empty body, so a failed count request does nothing here.
            override fun onFailure(code: Int, message: String?) {
            }

            override fun success(tResponse: CommonResponse<Int>) {
                val total = tResponse.data
                if (total != null) {
                    getView()?.todoCount(total)
                }
            }
        })
    }

    override fun userCurrent() {
        addSubscriber(apiClient.userCurrent(), object : Callback<CommonResponse<User>>(getView()) {

            override fun success(tResponse: CommonResponse<User>) {
                // As with the version, a null user throws here instead of reaching toUserCurrent.
                getView()?.toUserCurrent(tResponse.data!!)
            }
        })
    }
}
