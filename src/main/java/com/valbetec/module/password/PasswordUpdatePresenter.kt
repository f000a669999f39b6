/*
 * Sends a password change request and tells the view once the server accepts it.
 */
package com.valbetec.module.password

import com.eldevik.framework.base.ApiPresenter
import com.eldevik.framework.util.MD5Util
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse
import java.util.Locale
import javax.inject.Inject

class PasswordUpdatePresenter @Inject constructor(
        view: PasswordUpdateContract.View,
        private val apiClient: APIClient
) : ApiPresenter<PasswordUpdateContract.View>(view), PasswordUpdateContract.Presenter {

    override fun updatePassword(oldPassword: String, newPassword: String) {
        val body = JsonObject()
        // Both passwords go into the body as MD5Util.MD5 output lowercased with Locale.ROOT, so
        // the text does not depend on the device locale. The raw passwords are not put in the
        // body.
        body.addProperty("newPassword", MD5Util.MD5(newPassword).lowercase(Locale.ROOT))
        body.addProperty("oldPassword", MD5Util.MD5(oldPassword).lowercase(Locale.ROOT))
        addSubscriber(
                apiClient.updatePassword(body),
                object : Callback<CommonResponse<JsonObject>>(this@PasswordUpdatePresenter.view) {
                    // Only success is handled here. The view may be detached by then, so it is
                    // reached through a safe call.
                    override fun success(tResponse: CommonResponse<JsonObject>) {
                        view?.toUpdatePassword()
                    }
                })
    }

}
