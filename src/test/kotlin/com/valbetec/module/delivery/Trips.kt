package com.valbetec.module.delivery

import android.content.Intent
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valbetec.Backend
import com.valbetec.common.CurrentUserUtils
import com.valbetec.common.DictionaryUtils
import com.valbetec.module.delivery.restaurant.RestaurantDeliveryActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Test data for the delivery jobs: line 2 (car 2, its plan restaurants 5 and 6), driven by 13800138002. */
object Trips {
    const val DRIVER = "13800138002"

    fun json(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

    /**
     * An approved load on line 2 for the driver, made as the admin does (load/submit, load/approval) after
     * closing whatever load line 2 still has open (each step is refused where it does not apply).
     */
    fun approvedLoad(): Int {
        Backend.login()
        val api = Backend.api
        open()?.let { id ->
            api.loadApproval(json("""{"loadId":$id,"isPass":true}""")).blockingFirst()
            api.loadEndDelivery(json("""{"id":$id}""")).blockingFirst()
            api.unloadSubmit(json("""{"loadId":$id}""")).blockingFirst()
            api.unloadApproval(json("""{"loadId":$id,"isPass":true,"waitCheckEnabled":false}""")).blockingFirst()
        }
        api.loadSubmit(json("""{"removeLoadProducts":"","loadProductBos":[{"loadCount":"30","prodId":3,"size":12},
            {"loadCount":"30","prodId":4,"size":24}],"loadCount":2,"carId":2,"driverId":3,"lineId":2}""")).blockingFirst()
        val id = open()!!
        api.loadApproval(json("""{"loadId":$id,"isPass":true}""")).blockingFirst()
        return id
    }

    private fun open(): Int? =
        Backend.api.loadFindOneByLineId(json("""{"lineId":2,"carId":2}""")).blockingFirst().body()!!.data?.loadId

    /** The trip's restaurants (tabs 未配送, 已配送, 临时配送), opened as DeliveryActivity opens them. */
    fun openTrip(loadId: Int): RestaurantDeliveryActivity = Robolectric.buildActivity(RestaurantDeliveryActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), RestaurantDeliveryActivity::class.java)
            .putExtra("loadId", loadId).putExtra("lineId", 2).putExtra("status", 1)).setup().get()

    /** A bill at a restaurant, sent as DeliveryBillingActivity sends it (product id to boxes delivered); its delId. */
    fun deliver(loadId: Int, restId: Int, vararg boxes: Pair<Int, Int>): Int {
        val rows = boxes.joinToString(",") { (prodId, n) ->
            """{"delCount":$n,"recyCount":0,"backCount":0,"backNumber":0,"giveCount":0,"prodId":$prodId}""" }
        return Backend.api.deliverySubmit(json("""{"loadId":$loadId,"restId":$restId,"deliveryProductSaveBos":[$rows],
            "delStatus":1}""")).blockingFirst().body()!!.data!!
    }

    fun deliveryOne(delId: Int) = Backend.api.deliveryFindOne(json("""{"delId":$delId}""")).blockingFirst().body()!!.data!!

    /** Logs in and keeps what MainActivity fetches at start (dictionary, current user). */
    fun signIn(account: String = DRIVER) {
        Backend.login(account)
        DictionaryUtils.getInstance().save(Backend.api.dictionaryFindAll().blockingFirst().body()!!.data!!)
        CurrentUserUtils.getInstance().save(Backend.api.userCurrent().blockingFirst().body()!!.data!!)
    }
}
