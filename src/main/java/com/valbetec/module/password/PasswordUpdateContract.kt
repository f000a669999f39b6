/*
 * Pairs the password screen with its presenter: the view calls updatePassword, and the presenter
 * answers with toUpdatePassword on success.
 */
package com.valbetec.module.password

import com.eldevik.framework.base.BaseView

interface PasswordUpdateContract {

    interface View : BaseView {

        /** 修改成功 **/
        fun toUpdatePassword()

    }

    interface Presenter : com.eldevik.framework.base.Presenter {

        override fun onDetachView()

        fun updatePassword(oldPassword: String, newPassword: String)

    }

}
