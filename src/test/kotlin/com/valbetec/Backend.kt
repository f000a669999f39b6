package com.valbetec

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import androidx.core.content.FileProvider
import com.eldevik.framework.util.MD5Util
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.valbetec.api.APIClient
import com.valbetec.api.APIManager
import com.valbetec.common.BaseResponse
import com.valbetec.common.DictionaryUtils
import com.valbetec.common.UserUtils
import io.reactivex.Flowable
import okhttp3.OkHttpClient
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import stubs.server.StubServer
import retrofit2.Response
import retrofit2.Retrofit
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

/**
 * Each test class's @Rule: a test ends as leaving the app would, so that nothing of it calls the stand-in or
 * touches the stored token in a later test. The screens it left open are closed (the home screen's to-do polling
 * stops in onPause, presenters drop their answers in onDestroy), then the app's calls still under way are waited for.
 */
class CloseScreens : ExternalResource(), Application.ActivityLifecycleCallbacks {
    /** The screens open now, each with how far it has come: 1 created, 2 started, 3 resumed. */
    private val open = LinkedHashMap<Activity, Int>()

    override fun before() {
        Backend.server   // before the app makes its client, which it points at api.url once
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(this)
    }

    override fun after() {
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        for ((screen, state) in open.toList().reversed()) {
            if (state == 3) instrumentation.callActivityOnPause(screen)
            if (state >= 2) instrumentation.callActivityOnStop(screen)
            instrumentation.callActivityOnDestroy(screen)
        }
        val client = ReflectionHelpers.getField<Retrofit>(APIManager.getInstance(), "retrofit").callFactory() as OkHttpClient
        waitFor { client.dispatcher().runningCallsCount() == 0 }
    }

    override fun onActivityCreated(screen: Activity, state: Bundle?) { open[screen] = 1 }
    override fun onActivityStarted(screen: Activity) { open[screen] = 2 }
    override fun onActivityResumed(screen: Activity) { open[screen] = 3 }
    override fun onActivityPaused(screen: Activity) { open[screen] = 2 }
    override fun onActivityStopped(screen: Activity) { open[screen] = 1 }
    override fun onActivitySaveInstanceState(screen: Activity, state: Bundle) {}
    override fun onActivityDestroyed(screen: Activity) { open.remove(screen) }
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
    waitFor { v = findViewHolderForAdapterPosition(position)?.itemView; v != null }
    return v!!
}

/**
 * Runs the main looper until the app's calls to the backend have brought the condition about. Its clock goes on
 * as the test waits, so the screens draw, animate and run their delayed work as they would on a phone.
 */
fun waitFor(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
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
