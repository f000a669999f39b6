/*
 * Links the login screen, which receives the token on success, with the presenter that takes the
 * credentials and an optional captcha code and id.
 */
package com.valbetec.module.user.login

import com.eldevik.framework.base.BaseView

interface LoginContract {

    interface View : BaseView {
        fun toLogin(token: String)
    }

    interface Presenter : com.eldevik.framework.base.Presenter {
        fun login(account: String, password: String, code: String? = null, kaptchaId: String? = null)
    }
}
