package com.valbetec.common

/**
 * 服务端返回的公共结构 {"code": Int, "msg": String}，code 为 0 表示成功。
 */
open class BaseResponse {
    var code: Int = 0
    var msg: String? = null
}
