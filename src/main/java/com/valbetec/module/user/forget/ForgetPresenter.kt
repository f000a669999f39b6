/*
 * Builds each request's JSON from its arguments, sends it through APIClient under addSubscriber,
 * and on success calls the matching View method. Only success is overridden, and no exception is
 * caught around the view calls here.
 */
package com.valbetec.module.user.forget

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.common.BaseResponse
import com.valbetec.common.Callback
import com.valbetec.common.bean.PictureCode
import com.valbetec.common.response.CommonResponse

class ForgetPresenter(
    view: ForgetContract.View,
    private var apiClient: APIClient
) : ApiPresenter<ForgetContract.View>(view), ForgetContract.Presenter {

    override fun forget(phone: String, smsCode: String) {
        val params = JsonObject()
        params.addProperty("phone", phone)
        params.addProperty("smsCode", smsCode)
        addSubscriber(apiClient.userPasswordReset(params), object : Callback<BaseResponse>(view) {
            override fun success(tResponse: BaseResponse) {
                // The view is null-checked, so a reply after detaching does nothing.
                view?.toForget()
            }
        })
    }

    override fun getPicture() {
        addSubscriber(apiClient.commonKaptchaGet(), object : Callback<CommonResponse<PictureCode>>(view) {
            override fun success(tResponse: CommonResponse<PictureCode>) {
                // data is passed without a null check; toPicture accepts null and then keeps the
                // old image.
                view?.toPicture(tResponse.data)
            }
        })
    }

    override fun sendCode(phone: String, code: String, kaptchaId: String) {
        val params = JsonObject()
        params.addProperty("phone", phone)
        // The user's captcha answer is sent as kaptchaCode, paired with the kaptchaId of the
        // captcha it answers.
        params.addProperty("kaptchaCode", code)
        params.addProperty("kaptchaId", kaptchaId)
        addSubscriber(apiClient.commonSmsSend(params), object : Callback<BaseResponse>(view) {
            override fun success(tResponse: BaseResponse) {
                view?.toSendCode()
            }
        })
    }
}
