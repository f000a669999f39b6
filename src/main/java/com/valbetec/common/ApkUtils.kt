package com.valbetec.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

class ApkUtils private constructor() {

    companion object {
        private var apkUtils: ApkUtils? = null

        fun get(): ApkUtils? {
            if (apkUtils == null) {
                apkUtils = ApkUtils()
            }
            return apkUtils
        }
    }

    /**
     * 调用系统安装器安装 apk。7.0 及以上通过 FileProvider（authority "wandd"）提供文件。
     */
    fun installApk(context: Context, apk: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val uri = FileProvider.getUriForFile(context, "wandd", apk)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
    }

    /**
     * Android 8.0 安装未知来源应用权限的结果回调
     */
    interface AndroidOInstallPermissionListener {
        fun permissionSuccess()
        fun permissionFail()
    }
}
