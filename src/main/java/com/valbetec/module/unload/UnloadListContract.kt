/*
 * Pairs each presenter request with the view callback its success reaches: unload leads to
 * toUnload, and backDel leads to toBackDel.
 */
package com.valbetec.module.unload

import com.eldevik.framework.base.BasePresenter
import com.eldevik.framework.base.BaseView
import com.valbetec.bean.Unload

interface UnloadListContract {

    interface Presenter : BasePresenter {
        fun unload()
        fun backDel(loadId:Int)
    }

    interface View : BaseView {
        fun toUnload(list: List<Unload>)
        fun toBackDel()
    }
}
