package com.valbetec.module.put

import android.os.Looper
import com.google.gson.JsonArray
import com.valbetec.Backend
import com.valbetec.body
import com.valbetec.ok
import com.valbetec.bean.LoadInfo
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Loads made and finished through the server, for the loading and unloading tests (as admin). */
object Loads {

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

