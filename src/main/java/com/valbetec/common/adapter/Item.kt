package com.valbetec.common.adapter

/**
 * delRight, canEdit and isSwitch are treated alike by the adapters: null acts as false, and only
 * true changes the row.
 */
class Item(
        val title: String,
        var content: String? = null,
        val route: String? = null,
        val delRight: Boolean? = null,//右边有没有图标  null表示有  true表示没有
        var isEnable: Boolean = true,//true 正常显示 false 灰色显示
        var canEdit: Boolean? = null,//能否编辑
        var isSwitch: Boolean? = null,//是否显示开关
        var data: Any? = null,//此对象可以用来传任何你想传的对象
        var image: String? = null
)
