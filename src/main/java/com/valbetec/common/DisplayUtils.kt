package com.valbetec.common

import android.content.Context

object DisplayUtils {

    /**
     * dp 转 px（四舍五入）
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
