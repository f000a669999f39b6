package com.valbetec.common

import android.content.Context

object ConfigUtils {

    /**
     * 设备标识：首次生成后保存在本地，之后保持不变
     */
    fun getDeviceId(context: Context): String? {
        return UUIDUtils.getInstance()?.getUUID()
    }
}
