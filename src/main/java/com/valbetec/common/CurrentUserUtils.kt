package com.valbetec.common

import android.text.TextUtils
import com.eldevik.framework.BaseApplication
import com.eldevik.framework.util.SharedPreferencesUtil
import com.google.gson.GsonBuilder
import com.valbetec.bean.User

/**
 * 保存当前登录用户信息（打印等功能读取用户配置）
 */
class CurrentUserUtils private constructor() {

    companion object {
        private const val TAG = "current_user"
        private const val USER = "user"
        private var utils: CurrentUserUtils? = null

        fun getInstance(): CurrentUserUtils {
            if (utils == null) {
                utils = CurrentUserUtils()
            }
            return utils!!
        }
    }

    private val sp: SharedPreferencesUtil = SharedPreferencesUtil(BaseApplication.getInstance(), TAG)

    fun save(user: User) {
        sp.putString(USER, GsonBuilder().create().toJson(user))
        sp.commit()
    }

    /**
     * Null until save has been called.
     */
    val currentUser: User?
        get() {
            val json = sp.getString(USER)
            return if (!TextUtils.isEmpty(json)) {
                GsonBuilder().create().fromJson(json, User::class.java)
            } else null
        }
}
