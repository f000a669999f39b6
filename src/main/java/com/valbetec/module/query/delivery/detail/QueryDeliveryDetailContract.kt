/*
 * Names a view and presenter pair; neither adds methods to its base interface.
 */
package com.valbetec.module.query.delivery.detail

import com.eldevik.framework.base.BasePresenter
import com.eldevik.framework.base.BaseView

interface QueryDeliveryDetailContract {
    interface View : BaseView

    interface Presenter : BasePresenter
}
