/*
 * Defines the contract between the inventory detail screen and its presenter. Presenter methods
 * start requests, and each result comes back through the View callback of the matching name.
 */
package com.valbetec.module.inventory.detail

import com.eldevik.framework.base.BaseView
import com.google.gson.JsonObject
import com.valbetec.bean.ModelPrint
import com.valbetec.bean.User

interface InventoryContract {
    interface View : BaseView {
        // 保存盘点成功
        fun toCheckSave(id: Int)

        // 查询打印模板列表
        fun toCheckTemplate(list: List<ModelPrint>)

        // 获取当前用户
        fun toUserCurrent(user: User)
    }

    interface Presenter : com.eldevik.framework.base.Presenter {
        // 保存盘点
        fun checkSave(json: JsonObject)

        // 查询打印模板
        fun checkTemplate(checkId: Int)

        // 获取当前用户
        fun userCurrent()

        override fun onDetachView()
    }
}
