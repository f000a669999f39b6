/*
 * Pairs the template screen with its presenter. checkTemplate fetches a template by id and type,
 * and toCheckTemplate receives the items.
 */
package com.valbetec.module.template

import com.eldevik.framework.base.BaseView
import com.valbetec.bean.ModelPrint

interface TemplateContract {
    interface View:  BaseView {
        fun toCheckTemplate(list: List<ModelPrint>)
    }
    interface Presenter: com.eldevik.framework.base.Presenter {
        fun checkTemplate(id: Int, type: String)

        override fun onDetachView()

    }
}
