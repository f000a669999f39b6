/*
 * Joins RestaurantDeliveryView to an ApiPresenter, holding an APIClient but adding no members of
 * its own.
 */
package com.valbetec.module.delivery.restaurant

import com.eldevik.framework.base.ApiPresenter
import com.valbetec.api.APIClient

class RestaurantDeliveryPresenter constructor(
    view: RestaurantDeliveryView,
    private val apiClient: APIClient
) :
    ApiPresenter<RestaurantDeliveryView>(view),
    RestaurantDeliveryPresenterContract
