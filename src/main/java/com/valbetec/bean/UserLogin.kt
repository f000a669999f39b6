package com.valbetec.bean

/**
 * 登录结果
 */
data class UserLogin(val token: String?)
