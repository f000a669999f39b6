/*
 * Turns each registration request from the view into a JSON body for APIClient, subscribes to it
 * through addSubscriber, and on success hands the result back to the view. Each Callback is built
 * with the view, and every success call goes through getView()?., so a null view receives nothing.
 */
package com.valbetec.module.user.register

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.common.BaseResponse
import com.valbetec.common.Callback
import com.valbetec.common.bean.PictureCode
import com.valbetec.common.bean.SmsVerify
import com.valbetec.common.response.CommonResponse

class RegisterPresenter(view: RegisterContract.View,
                        private var apiClient: APIClient) : ApiPresenter<RegisterContract.View>(view), RegisterContract.Presenter {

    override fun commonSmsVerify(phone: String, smsCode: String) {
        val params = JsonObject().apply {
            addProperty("phone", phone)
            addProperty("smsCode", smsCode)
        }
        // The whole response goes to the view, which takes the ticket from its data.
        addSubscriber(apiClient.commonSmsVerify(params), object : Callback<CommonResponse<SmsVerify>>(getView()) {
            override fun success(tResponse: CommonResponse<SmsVerify>) {
                getView()?.toVerifySms(tResponse)
            }
        })
    }

    override fun getPicture() {
        addSubscriber(apiClient.commonKaptchaGet(), object : Callback<CommonResponse<PictureCode>>(getView()) {
            override fun success(tResponse: CommonResponse<PictureCode>) {
                // Only the data part is passed on, and it may be null.
                getView()?.toPicture(tResponse.data)
            }
        })
    }

    override fun register(ticket: String, name: String, linkman: String, carCount: Int, password: String) {
        val params = JsonObject().apply {
            addProperty("ticket", ticket)
            addProperty("name", name)
            addProperty("linkman", linkman)
            addProperty("carCount", carCount)
            addProperty("password", password)
        }
        // The BaseResponse carries nothing the view needs, so on success the request's own
        // arguments are echoed back to the view.
        addSubscriber(apiClient.companyRegister(params), object : Callback<BaseResponse>(getView()) {
            override fun success(tResponse: BaseResponse) {
                getView()?.toRegister(ticket, name, linkman, carCount, password)
            }
        })
    }

    override fun sendCode(phone: String, code: String, kaptchaId: String) {
        val params = JsonObject().apply {
            addProperty("phone", phone)
            addProperty("kaptchaCode", code)
            addProperty("kaptchaId", kaptchaId)
        }
        // The view starts its resend countdown only after this request succeeds.
        addSubscriber(apiClient.commonSmsSend(params), object : Callback<BaseResponse>(getView()) {
            override fun success(tResponse: BaseResponse) {
                getView()?.toSendCode()
            }
        })
    }
}
