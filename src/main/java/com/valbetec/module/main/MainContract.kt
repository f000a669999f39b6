package com.valbetec.module.main

import com.eldevik.framework.base.BaseView
import com.valbetec.bean.Dictionary
import com.valbetec.bean.User
import com.valbetec.bean.Version

/**
 * Pairs the main screen with its presenter; each presenter request answers through the View method
 * of matching name.
 */
interface MainContract {

    interface View : BaseView {

        fun toAppGetVersion(version: Version)

        fun toDictionary(data: Dictionary)

        fun toUserCurrent(user: User)

        fun todoCount(count: Int)

    }

    interface Presenter : com.eldevik.framework.base.Presenter {

        fun appGetVersion()

        fun findDictionaryAll()

        fun userCurrent()

        fun todoCount()

    }

}
