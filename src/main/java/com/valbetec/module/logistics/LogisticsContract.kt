/*
 * Pairs the logistics screen's view, which receives banners, with a presenter that fetches them
 * and is detached when the screen goes away.
 */
package com.valbetec.module.logistics

import com.eldevik.framework.base.BaseView
import com.valbetec.bean.Banner

interface LogisticsContract {
    interface View : BaseView {
        fun toBannerFindList(list: List<Banner>)
    }

    interface Presenter : com.eldevik.framework.base.Presenter {
        /**
         * LogisticsFragment calls this from onDestroy.
         */
        override fun onDetachView()

        fun bannerFindList()
    }
}
