/*
 * Shows a dialog the user cannot dismiss, downloads the package at the Version's url with OkHttp,
 * shows progress on its bar and starts installation when the file is complete. The Version travels
 * in the fragment arguments from newInstance to onViewCreated, which starts download. download's
 * default listener is the fragment itself, so the OnDownloadListener methods here receive its
 * progress, success and failure callbacks.
 */
package com.valbetec.common

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.DialogFragment
import com.valbetec.bean.Version
import com.valbetec.common.dialog.OnDownloadListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class UpgradeFragment : DialogFragment(), OnDownloadListener {

    companion object {
        private const val TAG = "UpgradeFragment"

        /**
         * Stores version under the key "UpgradeFragment". onViewCreated reads that key with a
         * non-null assertion, so the fragment must be created through this method.
         */
        fun newInstance(version: Version): UpgradeFragment {
            val fragment =
                UpgradeFragment()
            val bundle = Bundle()
            bundle.putParcelable("UpgradeFragment", version)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var okHttpClient: OkHttpClient? = null
    private var progressBar: ContentLoadingProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        okHttpClient = OkHttpClient()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The key listener below returns true for the back key and so consumes it. Together with
        // these flags, neither back nor a touch outside closes the dialog.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK }
        return inflater.inflate(R.layout.fragment_upgrade, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val version =
            requireArguments().getParcelable<Version>("UpgradeFragment")!!
        progressBar = view.findViewById(R.id.progress_bar)
        // An empty url starts no download, and the bar stays at its initial value.
        if (!TextUtils.isEmpty(version.url)) {
            download(version.url)
        }
    }

    override fun onDownloading(progress: Int) {
        progressBar!!.progress = progress
    }

    /**
     * If ApkUtils.get() gives null, nothing happens; any exception from installApk is caught and
     * ignored.
     */
    override fun onDownloadSuccess(path: String?) {
        try {
            if (path != null) {
                ApkUtils.get()?.installApk(requireContext(), File(path))
            }
        } catch (e: Exception) {
        }
    }

    override fun onDownloadFailed() {}
    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val params = window.attributes
        params.gravity = Gravity.CENTER
        // The dialog is 256 pixels narrower than the screen, e.g. 824 wide on a 1080-pixel
        // display. It is centered, and its height fits its content.
        params.width = dm.widthPixels - 256
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }

    /**
     * @param url      下载连接
     * @param saveDir  储存下载文件的SDCard目录
     * @param listener 下载监听
     */
    private fun download(url: String, saveDir: String = "wandd", listener: OnDownloadListener =this) {
        // 下载文件
        val request: Request = Request.Builder()
            .url(url)
            .build()
        // enqueue returns at once. OkHttp later calls onFailure when no response arrives, or
        // onResponse otherwise.
        val call: Call = okHttpClient!!.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // 下载失败
                listener.onDownloadFailed()
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                var input: InputStream? = null
                val buf = ByteArray(2048)
                var len = 0
                var fos: FileOutputStream? = null
                try {
                    // The stream is opened before the status check, so the finally block closes it
                    // for an error response too.
                    input = response.body()!!.byteStream()
                    // An error page is not the package.
                    if (!response.isSuccessful) throw IOException("HTTP " + response.code())
                    // 储存下载文件的目录
                    val savePath: String = Utils.isExistDir(saveDir)
                    val total: Long = response.body()!!.contentLength()
                    // The file takes the url's last path segment as its name, e.g. a url ending in
                    // /v2.apk saves as v2.apk, overwriting any file already there.
                    val file = File(savePath,Utils.getNameFromUrl(url))
                    fos = FileOutputStream(file)
                    var sum: Long = 0
                    while (input.read(buf).also { len = it } != -1) {
                        fos.write(buf, 0, len)
                        // Progress is the share written so far: a total of 4096 with a sum of 2048
                        // gives 50.
                        sum += len.toLong()
                        // Without a content length the progress stays at 0.
                        val progress = if (total > 0) (sum * 1.0f / total * 100).toInt() else 0
                        // 下载中
                        listener.onDownloading(progress)
                    }
                    fos.flush()
                    // 下载完成
                    listener.onDownloadSuccess(file.absolutePath)
                } catch (e: Exception) {
                    // Any failure while reading or writing, including the status check, ends in
                    // onDownloadFailed, which does nothing in this class.
                    e.printStackTrace()
                    listener.onDownloadFailed()
                } finally {
                    // Each stream closes in its own try, so an error closing one still lets the
                    // other close.
                    try {
                        input?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    try {
                        fos?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }
}
