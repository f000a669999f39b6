/*
 * Fetches the pending or completed to-do list with an empty JSON body and hands it to the view,
 * tagging pending as 0 and completed as 1.
 */
package com.valbetec.module.pending

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.Todo
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse
import javax.inject.Inject

class PendingPresenter @Inject constructor(
    view: PendingContract.View,
    private val apiClient: APIClient
) : ApiPresenter<PendingContract.View>(view), PendingContract.Presenter {

    override fun todoList() {
        val data = JsonObject()
        addSubscriber(
            apiClient.todoList(data),
            object : Callback<CommonResponse<List<Todo>>>(view) {
                override fun success(tResponse: CommonResponse<List<Todo>>) {
                    // data must be present, because !! throws NullPointerException if the response
                    // has none. The view may already be detached, so it is called through a safe
                    // call.
                    view?.toList(0, tResponse.data!!)
                }
            }
        )
    }

    override fun todoCompleteList() {
        val data = JsonObject()
        addSubscriber(
            apiClient.todoCompleteList(data),
            object : Callback<CommonResponse<List<Todo>>>(view) {
                override fun success(tResponse: CommonResponse<List<Todo>>) {
                    view?.toList(1, tResponse.data!!)
                }
            }
        )
    }

}
