/*
 * Defines the password reset exchange: the Presenter fetches a captcha, sends an SMS code and
 * resets, and the View receives each result through toPicture, toSendCode and toForget.
 */
package com.valbetec.module.user.forget

import com.eldevik.framework.base.BaseView
import com.valbetec.common.bean.PictureCode

interface ForgetContract {

    interface View : BaseView {

        fun toForget()

        fun toPicture(response: PictureCode?)

        fun toSendCode()

    }

    interface Presenter : com.eldevik.framework.base.Presenter {

        fun forget(phone: String, smsCode: String)

        fun getPicture()

        fun sendCode(phone: String, code: String, kaptchaId: String)

    }

}
