package com.valbetec.module.query

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.valbetec.Backend
import com.valbetec.body
import com.valbetec.ok
import com.valbetec.row
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
        api.loadSubmit(body("lineId" to 3, "carId" to 3, "driverId" to 1, "loadCount" to 1, "removeLoadProducts" to "",
            "loadProductBos" to JsonArray().apply { add(body("loadCount" to "100", "prodId" to 4, "size" to 24)) })).ok()
        val load = api.loadFindOneByLineId(body("lineId" to 3)).blockingFirst().body()!!.data!!
        loadId = load.loadId
        loadNo = load.loadNo
        api.loadApproval(body("loadId" to loadId, "isPass" to true)).ok()
        delIds = boxes.map { n ->
            val row = body("delCount" to n, "recyCount" to 1, "backCount" to 0, "backNumber" to 0, "giveCount" to 0,
                "prodId" to 4, "prodSize" to 24, "sumAmount" to n * 72.0)
            api.deliverySubmit(body("loadId" to loadId, "restId" to restId, "delStatus" to 1,
                "deliveryProductSaveBos" to JsonArray().apply { add(row) })).blockingFirst().body()!!.data!!
        }
        api.loadEndDelivery(body("id" to loadId)).ok()
        api.unloadSubmit(body("loadId" to loadId, "unloadCount" to 100 - boxes.sum(), "actRemain" to 100 - boxes.sum(),
            "actRecy" to boxes.size, "actBack" to 0, "deliveryAmount" to boxes.sum(), "unloadRemark" to "")).ok()
        api.unloadApproval(body("loadId" to loadId, "isPass" to true, "waitCheckEnabled" to false)).ok()
    }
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
