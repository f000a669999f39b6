/*
 * Hosts the app's embedded H5 home page in a WebView tied to the current user. Once the view
 * exists, onViewCreated calls initWeb. initWeb sets up the WebView and exposes a
 * WebViewJSInterface to page scripts as "Android". It installs clients for progress, geolocation
 * and navigation, asks for location permission, and loads the home URL with a token header and
 * cookies. The chosen URL is kept in homeUrl, which isHomeOrigin compares against to decide which
 * pages stay inside the WebView and which origins get geolocation.
 */
package com.valbetec.module.web

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment

import com.valbetec.R
import com.valbetec.bean.Dictionary
import com.valbetec.common.DictionaryUtils
import com.valbetec.common.UserUtils

class WebFragment : Fragment() {

    private lateinit var webViewJSInterface: WebViewJSInterface
    /**
     * Stays null until initWeb picks the home URL; while it is null, isHomeOrigin rejects every
     * origin.
     */
    private var homeUrl: String? = null
    private val dictionary: Dictionary
    init {
        // Runs at construction, so DictionaryUtils must already hold a dictionary when this
        // fragment is created, or the !! throws.
        dictionary = DictionaryUtils.getInstance().dictionary!!
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWeb(){

        requireView().findViewById<WebView>(R.id.webView).apply {
            settings.apply {
                blockNetworkImage = false

                // The bridge gets the fragment's context, so calls from page scripts start
                // activities from it.
                webViewJSInterface = WebViewJSInterface(requireContext())
                addJavascriptInterface(webViewJSInterface,"Android")

                javaScriptEnabled = true
                loadWithOverviewMode = true
                allowFileAccess = false
                useWideViewPort = true
                // Unlike WebActivity, pages here follow normal HTTP cache rules.
                cacheMode = WebSettings.LOAD_DEFAULT
                databaseEnabled = true
                setAppCacheEnabled(true) // 设置开启库存模式
                blockNetworkImage = false // 设置不要限制显示图片
                loadsImagesAutomatically = true // 支持自动加载图片

                domStorageEnabled = true

                try {
                    databaseEnabled = true
                    // The geolocation database goes in an app-private directory named "database";
                    // if this fails, it is only logged and geolocation is still enabled below.
                    val appCacheFile =
                        requireContext().applicationContext.getDir("database", Context.MODE_PRIVATE)
                    setGeolocationDatabasePath(appCacheFile.path)
                }catch (e: Exception){
                    e.printStackTrace()
                }
                setGeolocationEnabled(true)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Lets HTTPS pages load some insecure content, as modern browsers do.
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
            }

            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    try {
                        // Looked up on each callback; requireView throws once the view is gone,
                        // and the catch absorbs that.
                        val progressBar = requireView().findViewById<ContentLoadingProgressBar>(R.id.progressBar)
                        if (progressBar != null) {
                            // At 100 the bar is hidden; any lower value, such as 40, shows the bar
                            // filled to that value.
                            if (newProgress == 100) {
                                progressBar.visibility = View.GONE//加载完网页进度条消失
                            } else {
                                progressBar.visibility = View.VISIBLE//开始加载网页时显示进度条
                                progressBar.progress = newProgress//设置进度值
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
                    super.onReceivedIcon(view, icon)
                }

                override fun onGeolocationPermissionsShowPrompt(
                    origin: String?,
                    callback: GeolocationPermissions.Callback?
                ) {
                    // The same result is passed as both allow and retain, so the home origin is
                    // granted and remembered, and any other origin is denied and the denial is
                    // remembered.
                    val granted = isHomeOrigin(origin)
                    callback?.invoke(
                        origin, granted, granted
                    )
                    super.onGeolocationPermissionsShowPrompt(origin, callback)
                }

                override fun onGeolocationPermissionsHidePrompt() {
                    super.onGeolocationPermissionsHidePrompt()
                }

            }

            webViewClient = object : WebViewClient(){
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // Only the home site's pages load here, where the Android bridge is; other sites open outside.
                    if (isHomeOrigin(request?.url?.toString())) view?.loadUrl(request?.url.toString())
                    else try { startActivity(Intent(Intent.ACTION_VIEW, request?.url)) } catch (e: ActivityNotFoundException) { e.printStackTrace() }
                    // Returning true in every case means the WebView never follows a link by
                    // itself, so home pages load again through loadUrl here, without the headers
                    // set below.
                    return true
                }
            }

            // From API 23 location is a runtime permission; only coarse is checked, but coarse and
            // fine are both requested with request code 1, and loading goes on without waiting for
            // the answer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val coarseLocation = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                if (coarseLocation != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),1)
                }
            }


            val mUserToken : String = UserUtils.getInstance().token
            var url: String

            // The headers go only with this first load; later in-app navigations depend on the
            // cookies set below.
            val headers: MutableMap<String, String> = HashMap()
            headers["appType"] = "android" // 定义头部数据
            headers["token"] = mUserToken // 定义头部数据
            try {
                val embed_h5_url: Map<Any, Any?> =
                    DictionaryUtils.toMap(dictionary.app.embed_h5_url)
                url = embed_h5_url[1] as String
                homeUrl = url
                val cookieManager: CookieManager = CookieManager.getInstance()
                cookieManager.setCookie(url,"token=$mUserToken")
                cookieManager.setCookie(url,"appType=android")
                // Cookies are set for the URL before loading so the first request can carry them,
                // and flush writes them to persistent storage.
                cookieManager.flush()
                requireView().findViewById<WebView>(R.id.webView).loadUrl(url,headers)
            }catch (e:Exception){
                e.printStackTrace()
                // Any failure in picking the URL or setting cookies switches to this fixed
                // address, and homeUrl is set to match it so origin checks still pass for it.
                homeUrl = "https://h5.example"
                requireView().findViewById<WebView>(R.id.webView).loadUrl("https://h5.example",headers)
            }


        }

    }

    private fun isHomeOrigin(origin: String?): Boolean {
        val home = homeUrl ?: return false
        if (origin == null) return false
        val requested = Uri.parse(origin)
        val expected = Uri.parse(home)
        return requested.host != null &&
            requested.scheme.equals(expected.scheme, ignoreCase = true) &&
            requested.host.equals(expected.host, ignoreCase = true) &&
            requested.port == expected.port
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_web, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initWeb runs here because it uses requireView and requireContext, which both need the
        // created view.
        initWeb()
    }

}
