/*
 * Fetches the car list and filtered pages of load records through APIClient and hands each result
 * to the view. loadPage builds a JSON request body from optional filters plus the shared page
 * params. On success it updates the page total before passing the data on.
 */
package com.valbetec.module.query.load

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

class QueryLoadPresenter(view: QueryLoadContract.View, private val apiClient: APIClient) :
        ApiPresenter<QueryLoadContract.View>(view), QueryLoadContract.Presenter {

    /**
     * Holds the paging state across calls: loadPage sends its current and size values, and each
     * successful response updates its total.
     */
    override var page: PageParams = PageParams().apply { size = 20 }


    override fun carList() {

        addSubscriber(apiClient.carList(), object : Callback<CommonResponse<List<Car>>>(view) {

            override fun success(tResponse: CommonResponse<List<Car>>) {
                this@QueryLoadPresenter.view?.toCarList(tResponse.data!!)
            }

        })
    }

    override fun loadPage(status: String?, carName: String?, startTime: String?, endTime: String?) {
        val jsonObject = JsonObject().apply {
            // A null filter is left out of the body rather than sent as a JSON null.
            status?.let { addProperty("loadStatus", it) }
            carName?.let { addProperty("carName", it) }
            // The time range is sent only when both ends are non-empty, so a lone start or end
            // time is dropped.
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                // The 年 and 月 markers become hyphens and 日 is removed, turning year-month-day text
                // into a hyphen-separated form.
                addProperty("loadTimeFrom", startTime?.replace("年", "-")?.replace("月", "-")?.replace("日", ""))
                addProperty("loadTimeTo", endTime?.replace("年", "-")?.replace("月", "-")?.replace("日", ""))
            }
            addProperty("current", page.current)
            addProperty("size", page.size)
        }

        addSubscriber(apiClient.loadPage(jsonObject), object : Callback<CommonResponse<PageInfo<Record>>>(view) {

            override fun success(tResponse: CommonResponse<PageInfo<Record>>) {
                // The total is updated before the view callback, so the view reads page data that
                // already reflects this response.
                PageUtils.updateTotal(this@QueryLoadPresenter.page, tResponse.data!!.total)
                this@QueryLoadPresenter.view?.toLoadPage(tResponse.data!!)
            }

        })
    }
}
