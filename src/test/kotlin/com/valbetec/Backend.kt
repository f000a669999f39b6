package com.valbetec

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.core.content.FileProvider
import com.eldevik.framework.util.MD5Util
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.api.APIManager
import com.valbetec.common.BaseResponse
import com.valbetec.common.DictionaryUtils
import com.valbetec.common.UserUtils
import io.reactivex.Flowable
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import stubs.server.StubServer
import retrofit2.Response
import java.io.File
import java.time.Duration

/** Test support: the backend stand-in on this machine, with the app pointed at it by the api.url setting. */
object Backend {

    val server: StubServer by lazy {
        StubServer.start(0).also { System.setProperty("api.url", "http://127.0.0.1:${it.port()}/") }
    }

    /** The app's own Retrofit client, as APIModule hands it to the presenters. */
    val api: APIClient
        get() {
            server
            return APIManager.getInstance()!!.createApi(APIClient::class.java)
        }

    /** Logs in the way LoginPresenter does and keeps the token where the app reads it. */
    fun login(account: String = "13800138000", password: String = "123456"): String {
        val body = JsonObject()
        body.addProperty("account", account)
        body.addProperty("password", MD5Util.MD5(password).lowercase())
        val token = api.userLogin(body).blockingFirst().body()!!.data!!.token!!
        UserUtils.instance.saveToken(token)
        return token
    }

    /** Logs in as the admin and keeps the server's dictionary where the screens read it, as MainActivity does. */
    fun loginAsAdmin(): String {
        val token = login("13800138000")
        DictionaryUtils.instance.save(api.dictionaryFindAll().blockingFirst().body()!!.data!!)
        return token
    }

    fun logout() = UserUtils.instance.removeToken()

    /** FileProvider keeps the folders it resolved in a static cache, while each test gets new ones. */
    fun forgetFileProviderRoots() =
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
}

/** A JSON request body, as the presenters build them; null values are left out. */
fun body(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
    for ((k, v) in pairs) when (v) {
        null -> {}
        is Number -> addProperty(k, v)
        is Boolean -> addProperty(k, v)
        is JsonElement -> add(k, v)
        else -> addProperty(k, v.toString())
    }
}

/** The answer of a call that must succeed. */
fun <T : BaseResponse> Flowable<Response<T>>.ok(): T =
    blockingFirst().body()!!.also { check(it.code == 0) { it.msg!! } }

/** The row view at a list position, once the list has laid it out. */
fun RecyclerView.row(position: Int): View {
    var v: View? = null
    waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        v = findViewHolderForAdapterPosition(position)?.itemView
        v != null
    }
    return v!!
}

/** Runs the main looper until the app's calls to the backend have brought the condition about. */
fun waitFor(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(20)
    }
}

/** Saves what the activity shows as target/screens/<name>.png (needs Robolectric's NATIVE graphics). */
fun screenshot(activity: Activity, name: String) {
    val view = activity.window.decorView
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val file = File("target/screens/$name.png")
    file.parentFile.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
