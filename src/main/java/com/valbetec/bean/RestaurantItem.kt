/*
 * Wraps any data with a lookup index key and optional distance.
 */
package com.valbetec.bean

class RestaurantItem(
  var letters:String,//所属序号 （检索条件）
  var data: Any,
  var distance: Int? = null
) {}
