/*
 * Groups many named lookup lists into one container: the outer class holds one nested record per
 * area, and each nested record keeps its lists as raw Gson JsonArray values, so callers must read
 * and convert the elements themselves.
 */
package com.valbetec.bean

import com.google.gson.JsonArray

/**
 * Generated equals and hashCode descend through every nested record, so two instances match only
 * when all their arrays match element by element.
 */
data class Dictionary(
    val app: App,
    val todo: Todo,
    val bill: Bill,
    val car: Car,
    val delivery: Delivery,
    val employee: Employee,
    val line: Line,
    val load: Load,
    val pay: Pay,
    val check: Check,
    val restaurant: Restaurant
) {

    data class Todo(
        val interval: JsonArray,
        val status: JsonArray
    )

    data class App(
        val embed_h5_url: JsonArray,
        val wdd_about: JsonArray
    )

    data class Bill(
        val billStatus: JsonArray,
        val payType: JsonArray
    )

    data class Car(
        val carNature: JsonArray,
        val carStatus: JsonArray,
        val carType: JsonArray
    )

    data class Delivery(
        val bill: JsonArray,
        val dataType: JsonArray,
        val delStatus: JsonArray,
        val gpsAmount: JsonArray,
        val gpsDistance: JsonArray,
        val sign: JsonArray
    )

    data class Employee(
        val nature: JsonArray
    )

    data class Line(
        val loadStatus: JsonArray
    )

    data class Load(
        val delStatus: JsonArray,
        val loadStatus: JsonArray,
        val unloadStatus: JsonArray
    )

    data class Pay(
        val payStatus: JsonArray
    )

    data class Restaurant(
        val billType: JsonArray,
        val category: JsonArray,
        val chopstickDemand: JsonArray,
        val customerStatus: JsonArray,
        val deliveryPeriod: JsonArray,
        val devApproach: JsonArray,
        val dirtyLocal: JsonArray,
        val productLocal: JsonArray,
        val removeReason: JsonArray,
        val settlementMethod: JsonArray
    )

    /**
     * reason is the only var in the whole structure, so it can be reassigned after construction;
     * copy shares the same JsonArray object rather than duplicating it.
     */
    data class Check(
        var reason: JsonArray
    )
}
