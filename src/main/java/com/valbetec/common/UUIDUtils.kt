/*
 * Gives the device one identifier string, built from Build fields and the device serial. It is
 * kept in the preferences file local_uuid, so later calls return the stored value.
 */
package com.valbetec.common

import android.os.Build
import android.text.TextUtils
import com.eldevik.framework.BaseApplication
import com.eldevik.framework.util.SharedPreferencesUtil
import java.util.UUID

class UUIDUtils {

    companion object {
        private var uidUtils: UUIDUtils? = null

        fun getInstance(): UUIDUtils? {
            if (uidUtils == null) {
                uidUtils = UUIDUtils()
            }
            return uidUtils
        }
    }

    private val sharedPreferencesUtil: SharedPreferencesUtil

    init {
        sharedPreferencesUtil = SharedPreferencesUtil(
            BaseApplication.getInstance(),
            "local_uuid"
        )
    }

    /**
     * temp is "35" followed by one digit per Build field, that field's length mod 10, for 15
     * characters in all; a BRAND of length 12 adds "2". Each Int hash is widened to Long with sign
     * extension, so the upper 32 bits of each UUID half are all zeros or all ones.
     */
    private val uniquePID: String
        get() {
            val temp = "35" +
                    Build.BOARD.length % 10 +
                    Build.BRAND.length % 10 +
                    Build.CPU_ABI.length % 10 +
                    Build.DEVICE.length % 10 +
                    Build.DISPLAY.length % 10 +
                    Build.HOST.length % 10 +
                    Build.ID.length % 10 +
                    Build.MANUFACTURER.length % 10 +
                    Build.MODEL.length % 10 +
                    Build.PRODUCT.length % 10 +
                    Build.TAGS.length % 10 +
                    Build.TYPE.length % 10 +
                    Build.USER.length % 10
            //13 位
            var serial: String
            try {
                // Reads SERIAL by reflection. If that throws, the fixed text "serial" is hashed
                // instead, so the result keeps the same form.
                serial = Build::class.java.getField("SERIAL")[null].toString()
                return UUID(temp.hashCode().toLong(), serial.hashCode().toLong()).toString()
            } catch (e: Exception) {
                //serial需要一个初始化
                serial = "serial" // 随便一个初始化
            }
            //使用硬件信息拼凑出来的15位号码
            return UUID(temp.hashCode().toLong(), serial.hashCode().toLong()).toString()
        }

    /**
     * The first call that finds no stored value computes one and commits it; later calls read the
     * stored value.
     */
    fun getUUID(): String? {
        var uuid = sharedPreferencesUtil.getString("uuid")
        if (TextUtils.isEmpty(uuid)) {
            uuid = uniquePID
            sharedPreferencesUtil.putString("uuid", uuid)
            sharedPreferencesUtil.commit()
        }
        return uuid
    }
}
