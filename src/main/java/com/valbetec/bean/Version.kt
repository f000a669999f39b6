package com.valbetec.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 版本信息。versionCode is read with toInt(), so the server may send a number or a numeric
 * string.
 */
@Parcelize
data class Version(
    val versionCode: String,
    val versionName: String?,
    val remark: String, // HTML
    val type: Int, // 0 = 可选更新, 1 = 强制更新
    val url: String // APK 下载地址
) : Parcelable
