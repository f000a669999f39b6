/*
 * Pairs the detail screen with its presenter: the view requests actions by id, and the presenter
 * answers through toComplete.
 */
package com.valbetec.module.pending.detail

import com.eldevik.framework.base.BaseView

interface PendingDetailContract {

    interface Presenter : com.eldevik.framework.base.Presenter {
        fun todoComplete(id: Int)
        fun todoBack(id: Int)
    }

    interface View : BaseView {
        fun toComplete()
    }
}
