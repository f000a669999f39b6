/*
 * Pairs the settings screen's view callbacks with the presenter requests that feed them:
 * appGetVersion answers through toAppGetVersion and userCurrent through toUserCurrent.
 */
package com.valbetec.module.other

import com.eldevik.framework.base.BaseView
import com.valbetec.bean.User
import com.valbetec.bean.Version

interface OtherContract {

    interface View : BaseView {

        fun toAppGetVersion(version: Version)

        fun toUserCurrent(user: User)
    }

    interface Presenter : com.eldevik.framework.base.Presenter {
        fun appGetVersion()

        fun userCurrent()
    }

}
