package com.valbetec.module.template

import com.eldevik.framework.base.c_2
import com.eldevik.framework.base.d_2
import com.valbetec.bean.ModelPrint

/**
 * View receives template print lines, and Presenter fetches them by id and type.
 */
interface TemplateContract {
    interface View:  d_2 {
        fun toCheckTemplate(list: List<ModelPrint>)
    }
    interface Presenter: c_2 {
        fun checkTemplate(id: Int, type: String)

        override fun onDetachView()

    }
}
