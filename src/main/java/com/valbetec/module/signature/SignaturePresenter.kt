/*
 * Turns each signature-screen request into a JSON or multipart call on APIClient, then hands the
 * response data to the view's matching to* callback. Every call goes through addSubscriber with a
 * Callback bound to the view. Success handlers reach the view through view?, so nothing is
 * delivered when the view is null. No state is kept between calls. uploadImage and
 * deliverySignSave are separate calls, and deliverySignSave takes the signature URL as a plain
 * argument.
 */
package com.valbetec.module.signature

import com.eldevik.framework.base.ApiPresenter
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.bean.DeliveryOne
import com.valbetec.bean.ModelPrint
import com.valbetec.bean.Upload
import com.valbetec.common.BaseResponse
import com.valbetec.common.Callback
import com.valbetec.common.response.CommonResponse
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SignaturePresenter(view: SignatureContract.View, private val apiClient: APIClient) : ApiPresenter<SignatureContract.View>(view), SignatureContract.Presenter {

    override fun deliveryFindOne(delId: Int) {
        val params = JsonObject()
        params.addProperty("delId", delId)
        addSubscriber(apiClient.deliveryFindOne(params), object : Callback<CommonResponse<DeliveryOne>>(view) {
            override fun success(tResponse: CommonResponse<DeliveryOne>) {
                // The !! requires the response to carry data; a null data field throws inside the
                // success handler.
                view?.toDeliveryFindOne(tResponse.data!!)
            }
        })
    }

    override fun deliverySignSave(delId: Int, signUrl: String?) {
        val params = JsonObject()
        params.addProperty("delId", delId)
        // When signUrl is null, the signUrl key is left out of the JSON entirely rather than sent
        // as null.
        if (signUrl !== null) {
            params.addProperty("signUrl", signUrl)
        }
        addSubscriber(apiClient.deliverySignSave(params), object : Callback<BaseResponse>(view) {
            override fun success(tResponse: BaseResponse) {
                view?.toDeliverySignSave()
            }
        })
    }

    override fun deliveryTemplate(id: Int) {
        val params = JsonObject()
        params.addProperty("id", id)
        addSubscriber(apiClient.deliveryTemplate(params), object : Callback<CommonResponse<List<ModelPrint>>>(view) {
            override fun success(tResponse: CommonResponse<List<ModelPrint>>) {
                view?.toDeliveryTemplate(tResponse.data!!)
            }
        })
    }

    override fun uploadImage(file: File) {
        // The image is sent as a multipart part named "file" under the file's own name. A separate
        // text part carrying "sign" is passed with it to commonFileUpload.
        val requestBody = RequestBody.create(MediaType.parse("image/*"), file)
        val imagePart = MultipartBody.Part.createFormData("file", file.name, requestBody)
        val typeBody = RequestBody.create(MediaType.parse("text/*"), "sign")
        addSubscriber(apiClient.commonFileUpload(typeBody, imagePart), object : Callback<CommonResponse<Upload>>(view) {
            override fun success(tResponse: CommonResponse<Upload>) {
                view?.toUploadImage(tResponse.data!!)
            }
        })
    }
}
