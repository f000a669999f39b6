package com.valbetec.module.put

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.valbetec.common.BaseResponse
import io.reactivex.Flowable
import retrofit2.Response
import com.valbetec.Backend
import com.valbetec.bean.LoadInfo
import com.valbetec.common.DictionaryUtils
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Loads made and finished through the server, for the loading and unloading tests (as admin). */
object Loads {

    fun body(vararg kv: Pair<String, Any?>) = JsonObject().apply {
        kv.forEach { (k, v) ->
            when (v) {
                is Number -> addProperty(k, v)
                is Boolean -> addProperty(k, v)
                is String -> addProperty(k, v)
                is com.google.gson.JsonElement -> add(k, v)
            }
        }
    }

    /** Logs in as the admin and keeps the dictionary where the screens read it, as MainActivity does. */
    fun loginAsAdmin() {
        Backend.login("13800138000")
        DictionaryUtils.instance.save(Backend.api.dictionaryFindAll().blockingFirst().body()!!.data!!)
    }

    fun openLoad(lineId: Int): LoadInfo? =
        Backend.api.loadFindOneByLineId(body("lineId" to lineId)).blockingFirst().body()!!.data

    /** Takes the line's open load (if any) through approval, trip and unloading, so the line is free. */
    fun freeLine(lineId: Int) {
        val load = openLoad(lineId) ?: return
        val id = load.loadId
        val api = Backend.api
        if (load.loadStatus != 4) {
            api.loadSubmit(body("loadId" to id, "lineId" to lineId, "carId" to load.carId, "driverId" to load.driverId,
                "loadCount" to load.loadCount)).blockingFirst()
            api.loadApproval(body("loadId" to id, "isPass" to true)).blockingFirst()
        }
        api.loadEndDelivery(body("id" to id)).blockingFirst()
        api.unloadSubmit(body("loadId" to id, "unloadRemark" to "")).blockingFirst()
        api.unloadApproval(body("loadId" to id, "isPass" to true, "waitCheckEnabled" to false)).blockingFirst()
        check(openLoad(lineId) == null) { "line $lineId still has a load" }
    }

    private fun <T : BaseResponse> Flowable<Response<T>>.ok(): T =
        blockingFirst().body()!!.also { check(it.code == 0) { it.msg!! } }

    /**
     * An ended trip on line 1: 10 青岛啤酒 and 6 雪花啤酒 loaded and approved, the trip started, 3 青岛啤酒
     * delivered to 湘味轩 with 1 box collected and 1 returned, the trip ended. Returns the load id.
     */
    fun endedTrip(): Int {
        freeLine(1)
        val api = Backend.api
        val rows = JsonArray().apply {
            add(body("loadCount" to "10", "prodId" to 1, "size" to 24))
            add(body("loadCount" to "6", "prodId" to 2, "size" to 24))
        }
        api.loadSubmit(body("removeLoadProducts" to "", "loadProductBos" to rows, "loadCount" to 2,
            "carId" to 1, "driverId" to 2, "lineId" to 1)).ok()
        val id = openLoad(1)!!.loadId
        api.loadApproval(body("loadId" to id, "isPass" to true)).ok()
        api.loadStartDelivery(body("id" to id)).ok()
        val delivered = JsonArray().apply {
            add(body("delCount" to 3, "recyCount" to 1, "backCount" to 1, "backNumber" to 0, "giveCount" to 0, "prodId" to 1))
        }
        api.deliverySubmit(body("loadId" to id, "restId" to 2, "deliveryProductSaveBos" to delivered, "delStatus" to 1)).ok()
        api.loadEndDelivery(body("id" to id)).ok()
        return id
    }
}

/** Lets the main looper run its frames (layout of lists and dialogs). */
fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

/** The row view at a list position, after a layout pass. */
fun RecyclerView.row(position: Int): View {
    frames()
    return findViewHolderForAdapterPosition(position)!!.itemView
}
