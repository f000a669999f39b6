/*
 * Stores the signed-in state in the preferences file user: a Login as Gson JSON, the token and a
 * checkPwd flag. All of them are read back through properties on one shared instance.
 */
package com.valbetec.common

import android.text.TextUtils
import com.eldevik.framework.BaseApplication
import com.eldevik.framework.util.SharedPreferencesUtil
import com.google.gson.GsonBuilder

class UserUtils {


    companion object {
        private const val TAG = "user"
        private const val LOGIN = "login"
        private const val TOKEN = "token"
        private const val CHECK_PWD = "checkPwd"
        private var utils: UserUtils? = null
        fun getInstance(): UserUtils {
            if (utils == null) {
                utils = UserUtils()
            }
            return utils!!
        }

        /**
         * Names the getter instance for Java callers; it returns the same object as getInstance.
         */
        @get:JvmName("instance") val instance: UserUtils get() = getInstance()

        fun isLogin(): Boolean {
            return getInstance().isLogin
        }
    }

    private val sp: SharedPreferencesUtil
    fun saveCheckPwd(checkPwd: Boolean) {
        sp.putBoolean(CHECK_PWD, checkPwd)
    }

    val isCheckPwd: Boolean
        get() = sp.getBoolean(CHECK_PWD, false)

    fun saveLogin(login: Login) {
        val gson = GsonBuilder().create()
        sp.putString(LOGIN, gson.toJson(login))
    }

    /**
     * Null when nothing is stored or the stored text is empty; otherwise the JSON is parsed back
     * into a Login.
     */
    val login: Login?
        get() {
            val login = sp.getString(LOGIN, null)
            return if (!TextUtils.isEmpty(login)) {
                val gson = GsonBuilder().create()
                gson.fromJson(login, Login::class.java)
            } else null
        }

    fun saveToken(token: String) {
        sp.putString(TOKEN, token)
    }

    fun removeToken() {
        // The literal equals TOKEN, so this clears what saveToken wrote and isLogin turns false.
        sp.remove("token")
    }

    /**
     * Returns "none" when no token is stored, while isLogin checks for a missing or empty token.
     */
    val token: String
        get() = sp.getString(TOKEN, "none")

    val isLogin: Boolean
        get() = !TextUtils.isEmpty(sp.getString(TOKEN, null))

    init {
        sp = SharedPreferencesUtil(BaseApplication.getInstance(), TAG)
    }
}
