/*
 * Lets page scripts call print, which opens TemplateActivity with the given text as its "msg"
 * extra.
 */
package com.valbetec.module.web

import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface

import com.valbetec.module.template.TemplateActivity

class WebViewJSInterface (private val context: Context){

    @JavascriptInterface
    fun print(msg: String) {
        context.startActivity(
            Intent(context, TemplateActivity::class.java).putExtra("msg", msg)
        )
    }
}
