/*
 * Links the to-do screen and its presenter: the pending and completed fetches both answer through
 * toList, with type 0 or 1.
 */
package com.valbetec.module.pending

import com.eldevik.framework.base.BaseView
import com.valbetec.bean.Todo

interface PendingContract {

    interface View : BaseView {

        fun toList(type: Int, list: List<Todo>)

    }

    interface Presenter : com.eldevik.framework.base.Presenter {

        override fun onDetachView()

        fun todoList()

        fun todoCompleteList()

    }

}
