/*
 * Holds one filter option's name, optional route and selected state.
 */
package com.valbetec.common.adapter

class Filter(
        var name:String,//筛选名称
        var route:String?=null,
        var select:Boolean = false//是否选中
)
