/*
 * Adds a nullable payload of type T to BaseResponse; it is null until assigned.
 */
package com.valbetec.common.response

import com.valbetec.common.BaseResponse

open class CommonResponse<T> : BaseResponse(){
    var data:T?=null
}
