/*
 * Shows one web page passed in by intent. onCreate reads the "title" and "url" extras, shows the
 * title in the toolbar text view and makes the toolbar's navigation button finish the activity. It
 * then calls initWeb, which sets up the WebView and loads the url. The "url" extra must be present
 * because it is force-unwrapped, and initWeb must run after it is set because it reads that
 * lateinit field.
 */
package com.valbetec.module.web

import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.valbetec.R

class WebActivity : AppCompatActivity() {

    private var title: String? = null
    private lateinit var url: String

    private fun initWeb(){

        findViewById<WebView>(R.id.webView).apply {
            settings.apply {
                blockNetworkImage = false
                javaScriptEnabled = true
                loadWithOverviewMode = true
                allowFileAccess = false
                useWideViewPort = true
                // Cached copies are used even when stale, and the network is used only when no
                // cache entry exists.
                cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                databaseEnabled = true
                setAppCacheEnabled(true) // 设置开启库存模式
                blockNetworkImage = false // 设置不要限制显示图片
                loadsImagesAutomatically = true // 支持自动加载图片

                domStorageEnabled = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // From API 21, HTTPS pages may not pull in any HTTP subresources.
                    mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                }
            }

            webChromeClient = WebChromeClient()

            loadUrl(this@WebActivity.url)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)

        title = intent.getStringExtra("title")
        url = intent.getStringExtra("url")!!

        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    finish()
                }

            })
        }

        findViewById<TextView>(R.id.tvToolbarTitle).text = title

        initWeb()
    }
}
