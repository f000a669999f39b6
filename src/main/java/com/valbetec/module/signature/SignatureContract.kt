/*
 * Pairs the signature screen with its presenter. Each Presenter request for a delivery reports
 * back through the matching View method, such as uploadImage to toUploadImage or deliverySignSave
 * to toDeliverySignSave, and failures arrive through the BaseView error callbacks.
 */
package com.valbetec.module.signature

import com.eldevik.framework.base.BaseView
import com.valbetec.bean.DeliveryOne
import com.valbetec.bean.ModelPrint
import com.valbetec.bean.Upload
import java.io.File

interface SignatureContract {

    interface View : BaseView {

        override fun onEnd()

        override fun onError(error: Throwable?)

        override fun onFailure(code: Int, message: String?)

        override fun onNetworkError(code: Int, message: String?)

        override fun onTimeout()

        override fun onUnknownError(code: Int, message: String?)

        fun toDeliveryTemplate(list: List<ModelPrint>)

        fun toDeliverySignSave()

        fun toUploadImage(upload: Upload)

        fun toDeliveryFindOne(data: DeliveryOne)
    }

    interface Presenter : com.eldevik.framework.base.Presenter {
        fun deliveryTemplate(id: Int)

        fun uploadImage(file: File)

        /**
         * signUrl defaults to null; the activity passes an empty string when nothing was drawn.
         */
        fun deliverySignSave(delId: Int, signUrl: String? = null)

        fun deliveryFindOne(delId: Int)

        override fun onDetachView()
    }
}
