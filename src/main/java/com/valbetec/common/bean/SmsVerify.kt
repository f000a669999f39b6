/*
 * Wraps a single ticket string that is never null.
 */
package com.valbetec.common.bean

data class SmsVerify(val ticket : String)
