/*
 * Groups stateless helpers: HTML text conversion with a bold marker pair, url file names, a
 * download directory path, in-place list deduplication, keyboard hiding, launching another app by
 * a fixed URI, and string shortening.
 */
package com.valbetec.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.Spanned
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import java.io.File
import java.io.IOException

object Utils {
    const val BB = "&bb"
    const val BB_ = "&_bb"

    fun fromHtmlText(text: String, state: Int = HtmlCompat.FROM_HTML_MODE_LEGACY): Spanned {
        return HtmlCompat.fromHtml(text, state)
    }

    fun fromHtml(text: String, state: Int = HtmlCompat.FROM_HTML_MODE_LEGACY): Spanned {
        return HtmlCompat.fromHtml(text, state)
    }

    /**
     * BB and BB_ mark where dark bold text starts and ends. "Total &bb5&_bb" becomes Total
     * followed by 5 wrapped in a #333333 font tag and a b tag before parsing.
     */
    fun fromBold(text: String, state: Int = HtmlCompat.FROM_HTML_MODE_LEGACY): Spanned {
        return HtmlCompat.fromHtml(
            text.replace(BB, "<font color='#333333'><b>")
                .replace(BB_, "</b></font>"),
            state
        )
    }

    fun getNameFromUrl(url: String): String {
        // With no slash, lastIndexOf gives -1 and the result is the whole string; a trailing slash
        // gives an empty name.
        return url.substring(url.lastIndexOf("/") + 1)
    }

    @Throws(IOException::class)
    fun isExistDir(saveDir: String): String {
        // 下载位置
        val downloadFile = File(Environment.getExternalStorageDirectory(), saveDir)
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile()
        }
        return downloadFile.absolutePath
    }

    /**
     * Keeps the first copy of each string in its original order and rewrites the list in place: a,
     * b, a, c, b becomes a, b, c.
     */
    fun removeDuplicateWithOrder(list: ArrayList<String>) {
        val set = HashSet<String>()
        val newList: ArrayList<String> = ArrayList()
        for (element in list) {
            if (set.add(element)) {
                newList.add(element)
            }
        }
        list.clear()
        list.addAll(newList)
    }

    fun hideKeyboard(context: Context, view: View){
        try {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 开启高德导航
     * @param context
     */
    fun startAMap(context: Context){
        var uri = Uri.parse("androidamap://showTraffic?sourceApplication=softname&poiid=BGVIS1&lat=36.2&lon=116.1&level=10&dev=0")
        var intent = Intent(Intent.ACTION_VIEW, uri)
        // The intent is limited to one package, so if that package is not installed, startActivity
        // throws ActivityNotFoundException.
        intent.setPackage("com.autonavi.minimap")
        ContextCompat.startActivity(context, intent, null)
    }


    /**
     * Null or empty input gives "", never null. Longer text is cut to length chars plus "...",
     * e.g. abcdef with 3 gives abc.... A negative length on non-empty text makes substring throw.
     */
    fun subStrByLen(str: String?, length: Int): String? {
        var result = str
        result = if (result == null || result.length == 0) {
            ""
        } else {
            if (result.length > length) {
                result.substring(0, length)
                    .toString() + "..."
            } else {
                result
            }
        }
        return result
    }
}
