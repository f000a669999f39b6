package com.valbetec.module.query

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.valbetec.Backend
import com.valbetec.common.BaseResponse
import com.valbetec.common.DictionaryUtils
import com.valbetec.waitFor
import io.reactivex.Flowable
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import retrofit2.Response

/**
 * Records for the query and plan tests, made through Backend.api as an admin: a whole trip on line 3
 * (car 沪C24680, product 王老吉): load, approval, one delivery of `boxes[i]` boxes per entry to the
 * restaurant, end of trip, unload count and its approval — so the line is free again afterwards.
 */
class Trip(restId: Int, boxes: List<Int>) {
    val loadId: Int
    val loadNo: String
    val delIds: List<Int>

    init {
        val api = Backend.api
        ok(api.loadSubmit(json("lineId" to 3, "carId" to 3, "driverId" to 1, "loadCount" to 1, "removeLoadProducts" to "",
            "loadProductBos" to JsonArray().apply { add(json("loadCount" to "100", "prodId" to 4, "size" to 24)) })))
        val load = api.loadFindOneByLineId(json("lineId" to 3)).blockingFirst().body()!!.data!!
        loadId = load.loadId
        loadNo = load.loadNo
        ok(api.loadApproval(json("loadId" to loadId, "isPass" to true)))
        delIds = boxes.map { n ->
            val row = json("delCount" to n, "recyCount" to 1, "backCount" to 0, "backNumber" to 0, "giveCount" to 0,
                "prodId" to 4, "prodSize" to 24, "sumAmount" to n * 72.0)
            api.deliverySubmit(json("loadId" to loadId, "restId" to restId, "delStatus" to 1,
                "deliveryProductSaveBos" to JsonArray().apply { add(row) })).blockingFirst().body()!!.data!!
        }
        ok(api.loadEndDelivery(json("id" to loadId)))
        ok(api.unloadSubmit(json("loadId" to loadId, "unloadCount" to 100 - boxes.sum(), "actRemain" to 100 - boxes.sum(),
            "actRecy" to boxes.size, "actBack" to 0, "deliveryAmount" to boxes.sum(), "unloadRemark" to "")))
        ok(api.unloadApproval(json("loadId" to loadId, "isPass" to true, "waitCheckEnabled" to false)))
    }

    companion object {
        /** Logs in as the admin and keeps the server's dictionary, as the main screen does; returns the token. */
        fun login(): String {
            val token = Backend.login("13800138000")
            DictionaryUtils.instance.save(Backend.api.dictionaryFindAll().blockingFirst().body()!!.data!!)
            return token
        }

        fun json(vararg pairs: Pair<String, Any>) = JsonObject().apply {
            for ((k, v) in pairs) when (v) {
                is Number -> addProperty(k, v)
                is Boolean -> addProperty(k, v)
                is JsonArray -> add(k, v)
                else -> addProperty(k, v.toString())
            }
        }

        private fun ok(call: Flowable<Response<BaseResponse>>) {
            val body = call.blockingFirst().body()!!
            check(body.code == 0) { body.msg!! }
        }
    }
}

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

fun RecyclerView.text(position: Int, id: Int): String? = row(position).findViewById<TextView>(id)?.text?.toString()

/** The content of the popup window shown last. */
fun popup(): View = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

/** Taps the entry of the shown select popup (PopupSelectUtils) that reads `label`. */
fun pick(label: String) {
    val list = popup().findViewById<RecyclerView>(com.valbetec.R.id.recyclerView)
    val position = (0 until list.adapter!!.itemCount).first { list.text(it, com.valbetec.R.id.text1) == label }
    list.row(position).performClick()
}
