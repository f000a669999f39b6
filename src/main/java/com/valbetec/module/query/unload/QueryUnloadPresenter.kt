/*
 * Loads the car list and paged unload records from APIClient and passes each successful result to
 * the view. unloadPage builds a JSON body from optional filters plus the current page and size
 * held in page, and records the server's total on page before handing the data over. Requests go
 * through addSubscriber with a Callback tied to the view, so only success is handled here. Both
 * success handlers assert that the response data is non-null.
 */
package com.valbetec.module.query.unload

import android.text.TextUtils
import com.eldevik.framework.util.PageUtils
import com.eldevik.framework.base.ApiPresenter
import com.eldevik.framework.base.PageParams
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.Car
import com.valbetec.bean.Record
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse
import com.valbetec.common.response.PageInfo

class QueryUnloadPresenter(view: QueryUnloadContract.View, private val apiClient: APIClient) :
    ApiPresenter<QueryUnloadContract.View>(view), QueryUnloadContract.Presenter {

    override var page: PageParams = PageParams()

    init {
        this.page = PageParams()
        // Every unloadPage request asks for pages of 20 records, and the current page number is
        // read from page at call time.
        this.page.setSize(20)
    }

    override fun carList() {
        val subscriber = object : Callback<CommonResponse<List<Car>>>(view) {
            override fun success(tResponse: CommonResponse<List<Car>>) {
                // The non-null assertion throws if the server returns success with no data, and
                // the view call is skipped once the view is gone.
                this@QueryUnloadPresenter.view?.toCarList(tResponse.data!!)
            }
        }
        addSubscriber(
            apiClient.carList(),
            subscriber
        )
    }

    override fun unloadPage(status: String?, carName: String?, startTime: String?, endTime: String?) {

        val params = JsonObject()
        // A null status or carName leaves its key out of the body, but an empty string is still
        // sent as a filter.
        if (status != null) {
            params.addProperty("unloadStatus", status)
        }
        if (carName != null) {
            params.addProperty("carName", carName)
        }

        // The time filter is sent only when both ends are non-empty, so a single start or end date
        // is ignored entirely.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            // Turn dates written as "yyyy年M月d日" into "yyyy-M-d"
            params.addProperty("unloadTimeFrom", startTime!!.replace("年", "-").replace("月", "-").replace("日", ""))
            params.addProperty("unloadTimeTo", endTime!!.replace("年", "-").replace("月", "-").replace("日", ""))
        }
        // Paging values come from page, so callers must move page to the wanted page before
        // calling unloadPage.
        params.addProperty("current", page.getCurrent())
        params.addProperty("size", page.getSize())

        val subscriber = object : Callback<CommonResponse<PageInfo<Record>>>(view) {
            override fun success(tResponse: CommonResponse<PageInfo<Record>>) {
                // The total is stored on page before the view sees the data, so paging state is
                // current when the view reacts.
                PageUtils.updateTotal(page, tResponse.data!!.total)
                this@QueryUnloadPresenter.view?.toUnloadPage(tResponse.data!!)
            }
        }

        addSubscriber(apiClient.unloadPage(params), subscriber)
    }

}
