/*
 * Pairs the unload detail requests with their view callbacks: each Presenter call that succeeds
 * reports back through the matching View method, and toUnloadFindUnloadOne receives the loaded
 * UnloadInfo.
 */
package com.valbetec.module.unload.detail

import com.eldevik.framework.base.BaseView
import com.valbetec.bean.UnloadInfo
import com.google.gson.JsonObject

interface UnloadContract {

    interface View : BaseView {

        fun toUnloadApproval()

        fun toUnloadFindUnloadOne(info: UnloadInfo)

        fun toUnloadForceUpdate()

        fun toUnloadSubmit()

    }

    interface Presenter : com.eldevik.framework.base.Presenter {

        fun unloadApproval(loadId: Int, isPass: Boolean, waitCheckEnabled: Boolean)

        fun unloadFindUnloadOne(id: Int)

        fun unloadForceUpdate(json: JsonObject)

        fun unloadSubmit(json: JsonObject)

    }

}
