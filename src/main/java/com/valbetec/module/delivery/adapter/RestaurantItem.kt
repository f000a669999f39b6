/*
 * Row model holding header letters, a payload, and an optional distance.
 */
package com.valbetec.module.delivery.adapter

class RestaurantItem(
    var letters: String,
    var data: Any,
    var distance : Int? = null
)
