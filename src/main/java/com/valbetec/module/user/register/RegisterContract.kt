/*
 * Pairs the registration screen with its presenter: each Presenter method starts one request, and
 * the matching View method receives its result — sendCode to toSendCode, getPicture to toPicture,
 * commonSmsVerify to toVerifySms, register to toRegister.
 */
package com.valbetec.module.user.register

import com.eldevik.framework.base.BaseView
import com.valbetec.common.bean.PictureCode
import com.valbetec.common.bean.SmsVerify
import com.valbetec.common.response.CommonResponse

interface RegisterContract {
    interface View: BaseView {
        fun toSendCode()
        fun toPicture(response: PictureCode?)
        fun toVerifySms(response: CommonResponse<SmsVerify>)
        fun toRegister(ticket: String, name: String, linkman: String, carCount: Int, password: String)
    }

    interface Presenter: com.eldevik.framework.base.Presenter{
        override fun onDetachView()
        fun commonSmsVerify(phone: String, smsCode: String)
        fun sendCode(phone: String, code: String, kaptchaId: String)
        fun getPicture()
        fun register(ticket: String, name: String, linkman: String, carCount: Int, password: String)
    }
}
