/*
 * Captures a view's pixels and saves them as a JPEG in a folder under external storage, then
 * reports the written file through Callback. saveImage builds the target path with isExistDir and
 * grabs the bitmap: through PixelCopy, asynchronously, from Android Q up, and through the drawing
 * cache below that. It passes the bitmap to saveBitmap, which compresses it on an io thread and
 * calls Callback.success on the main thread. On failure the callback is not called.
 */
package com.valbetec.common

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.view.PixelCopy
import android.view.View
import android.view.Window

import androidx.annotation.RequiresApi

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

@SuppressLint("CheckResult")
object FileUtils {

    /**
     * Writes the bitmap as a JPEG at quality 90. FileOutputStream replaces any existing content of
     * the file, and exactly one file is emitted.
     */
    fun saveBitmap(bitmap: Bitmap, file: File, callback: Callback? = null) {
        Flowable.create(
            FlowableOnSubscribe<File> {
                // use closes the stream even when compress throws, and the exception then ends up
                // in onError.
                FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                }
                // The file is emitted only after the stream is closed, so the callback receives a
                // fully written file.
                it.onNext(file)
                it.onComplete()
            }, BackpressureStrategy.BUFFER
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Subscriber<File> {
                override fun onSubscribe(s: Subscription?) {
                    // Only one item is ever emitted, so any positive demand lets it through.
                    s!!.request(10)
                }

                override fun onNext(file: File) {
                    callback?.success(file)
                }

                // Failures stop here, and the callback is never told.
                override fun onError(t: Throwable?) {
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * 获取当前屏幕的截图
     */
    fun saveImage(window: Window, view: View, callback: Callback? = null) {
        // This only catches errors during setup; a failed asynchronous PixelCopy is not reported
        // here.
        try {
            val dirPath = isExistDir("wandd");//这里改自己项目需要的路径
            val fileName = "${System.currentTimeMillis()}.wdd_jpg"
            val file = File(dirPath, fileName)

            // From Q up the bitmap arrives later in the PixelCopy listener; below Q it is read
            // right away from the drawing cache.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getBitmapFromView(view, window) {
                    saveBitmap(it, file, callback)
                }
            } else {
                view.isDrawingCacheEnabled = true
                val bitmap = view
                    .drawingCache
                saveBitmap(bitmap, file, callback)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getBitmapFromView(view: View, window: Window, callback: (bitmap: Bitmap) -> Unit) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val locations = IntArray(2)
        view.getLocationInWindow(locations)
        try {
            // The source rectangle is in window coordinates. For example, a 1080×600 view at (0,
            // 200) copies Rect(0, 200, 1080, 800).
            PixelCopy.request(window, Rect(locations[0], locations[1], locations[0] + view.width, locations[1] + view.height), bitmap, { copyResult ->
                if (copyResult == PixelCopy.SUCCESS) {
                    // Any result other than SUCCESS drops the bitmap, and no callback is made.
                    callback(bitmap)
                }
            }, Handler())
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * 检查存储卡是否可用
     */
    fun hasSdcard(): Boolean {
        val state = Environment.getExternalStorageState()
        // Returns false for MEDIA_MOUNTED_READ_ONLY and for every other state.
        return state == Environment.MEDIA_MOUNTED
    }


    /**
     * 判断文件夹是否存在,不存在就创建,最后返回存放地址
     *
     * @param saveDir 路径
     * @throws IOException
     */
    @Throws(IOException::class)
    fun isExistDir(saveDir: String): String { // 下载位置

        val downloadFile = File(Environment.getExternalStorageDirectory(), saveDir)
        // mkdirs also returns false when the directory already exists; createNewFile then leaves
        // the existing path as it is and returns false.
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile()
        }
        return downloadFile.absolutePath
    }

    /**
     * success is called on the main thread with the saved file.
     */
    interface Callback {
        fun success(file: File)
    }

}
