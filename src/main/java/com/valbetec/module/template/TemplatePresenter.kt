/*
 * Fetches a print template. checkTemplate sends the id and type as a JSON body through the API
 * client, and a successful response with data passes the ModelPrint list to the view.
 */
package com.valbetec.module.template

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.ModelPrint
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse

class TemplatePresenter(view: TemplateContract.View, private val apiClient: APIClient): ApiPresenter<TemplateContract.View>(view),
    TemplateContract.Presenter
{

    override fun checkTemplate(id: Int, type: String) {
        val body = JsonObject()
        body.addProperty("id", id)
        body.addProperty("type", type)
        addSubscriber(apiClient.findTemplate(body), object : Callback<CommonResponse<List<ModelPrint>>>(view){
            override fun success(tResponse: CommonResponse<List<ModelPrint>>) {
                // A response whose data is null is dropped, so the view gets no callback.
                if (tResponse.data != null) view?.toCheckTemplate(tResponse.data!!)
            }

        })
    }

}
