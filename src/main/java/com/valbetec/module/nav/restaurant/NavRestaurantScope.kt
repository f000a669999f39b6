package com.valbetec.module.nav.restaurant

import javax.inject.Scope

/**
 * NavRestaurant 页面的 Dagger 作用域
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class NavRestaurantScope
