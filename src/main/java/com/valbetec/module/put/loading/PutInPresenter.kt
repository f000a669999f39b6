/*
 * Carries out the loading screen's requests. Each request method subscribes to one APIClient call
 * through addSubscriber and, on success, calls the matching view method. Errors are routed by the
 * Callback created from getView(). Lookup by line and car and approval build their request bodies
 * here, while submit and force update send the caller's JsonObject as given.
 */
package com.valbetec.module.put.loading

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.Driver
import com.valbetec.bean.LoadInfo
import com.valbetec.bean.Product
import com.valbetec.common.BaseResponse
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse

class PutInPresenter(view: PutInContract.View, private val apiClient: APIClient)
    : ApiPresenter<PutInContract.View>(view), PutInContract.Presenter {

    override fun userDriverList() {
        addSubscriber(apiClient.userDriverList(), object : Callback<CommonResponse<List<Driver>>>(getView()) {
            override fun success(tResponse: CommonResponse<List<Driver>>) {
                view?.toUserDriverList(tResponse.data!!)
            }
        })
    }

    override fun loadFindOneByLineId(lineId: Int, carId: Int) {
        // The body carries both ids as JSON numbers, for example lineId 3 and carId 7 become
        // {"lineId":3,"carId":7}.
        val jsonObject = JsonObject()
        jsonObject.addProperty("lineId", lineId)
        jsonObject.addProperty("carId", carId)
        addSubscriber(apiClient.loadFindOneByLineId(jsonObject), object : Callback<CommonResponse<LoadInfo>>(getView()) {
            override fun success(tResponse: CommonResponse<LoadInfo>) {
                // A missing LoadInfo is passed on as null, and any exception thrown inside the
                // view callback is printed and not rethrown.
                try {
                    view?.toLoadFindOneByLineId(tResponse.data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    override fun productList() {
        addSubscriber(apiClient.productList(), object : Callback<CommonResponse<List<Product>>>(getView()) {
            override fun success(tResponse: CommonResponse<List<Product>>) {
                view?.toProductList(tResponse.data!!)
            }
        })
    }

    override fun loadApproval(loadId: Int, isPass: Boolean) {
        // isPass is sent as a JSON boolean beside loadId; success carries only a BaseResponse, so
        // the view gets no payload.
        val jsonObject = JsonObject()
        jsonObject.addProperty("loadId", loadId)
        jsonObject.addProperty("isPass", isPass)
        addSubscriber(apiClient.loadApproval(jsonObject), object : Callback<BaseResponse>(getView()) {
            override fun success(tResponse: BaseResponse) {
                view?.toLoadApproval()
            }
        })
    }

    override fun loadSave() {

    }

    override fun loadSubmit(json: JsonObject) {
        // The caller assembles the whole submit body; this method adds no fields to it.
        addSubscriber(apiClient.loadSubmit(json), object : Callback<BaseResponse>(getView()) {
            override fun success(tResponse: BaseResponse) {
                view?.toLoadSubmit()
            }
        })
    }

    override fun loadForceUpdate(json: JsonObject) {
        // As with loadSubmit, the JSON goes out unchanged and success notifies toLoadForceUpdate
        // without data.
        addSubscriber(apiClient.loadForceUpdate(json), object : Callback<BaseResponse>(getView()) {
            override fun success(tResponse: BaseResponse) {
                view?.toLoadForceUpdate()
            }
        })
    }
}
