/*
 * Holds one settings row: title, optional value text, route and arrow-icon flag.
 */
package com.valbetec.module.other

class Other(
    val title: String,
    var content: String? = null, //内容
    val route: String? = null, //跳转链接
    val right: Boolean = true //是否显示跳转图标
)
