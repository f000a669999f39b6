/*
 * Builds a JSON login body and sends it through APIClient.userLogin via addSubscriber. The captcha
 * keys are added only when their values are given. When the response carries both data and a
 * token, the token is saved in UserUtils and then passed to the view's toLogin.
 */
package com.valbetec.module.user.login

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.UserLogin
import com.valbetec.common.Callback
import com.valbetec.common.UserUtils
import com.valbetec.common.response.CommonResponse
import javax.inject.Inject

class LoginPresenter @Inject
constructor(view: LoginContract.View, private var apiClient: APIClient) : ApiPresenter<LoginContract.View>(view), LoginContract.Presenter {

    override fun login(account: String, password: String, code: String?, kaptchaId: String?) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("account", account)
        jsonObject.addProperty("password", password)
        // A null value leaves the key out entirely. LoginActivity passes neither argument, so its
        // requests carry only account and password.
        if (code != null) {
            jsonObject.addProperty("kaptchaCode", code)
        }
        if (kaptchaId != null) {
            jsonObject.addProperty("kaptchaId", kaptchaId)
        }
        addSubscriber(apiClient.userLogin(jsonObject), object : Callback<CommonResponse<UserLogin>>(view) {
            override fun success(tResponse: CommonResponse<UserLogin>) {
                val data = tResponse.data
                // If data or token is null, nothing happens: no token is stored and toLogin is not
                // called.
                if (data != null) {
                    val token = data.token
                    if (token != null) {
                        // Saving first means UserUtils already holds the token when the view
                        // starts MainActivity.
                        UserUtils.instance.saveToken(token)
                        // The ?. skips the call when view is null.
                        this@LoginPresenter.view?.toLogin(token)
                    }
                }
            }
        })

    }
}
