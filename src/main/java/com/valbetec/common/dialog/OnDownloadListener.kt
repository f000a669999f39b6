/*
 * Callbacks reporting a download's saved path, progress and failure.
 */
package com.valbetec.common.dialog

/**
 * 文件下载回调接口
 */
interface OnDownloadListener {
    fun onDownloadSuccess(path: String?)
    fun onDownloading(progress: Int)
    fun onDownloadFailed()
}
