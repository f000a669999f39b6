/*
 * View interface for the restaurant delivery screen, adding nothing beyond BaseView.
 */
package com.valbetec.module.delivery.restaurant

import com.eldevik.framework.base.BaseView

interface RestaurantDeliveryView : BaseView{


}
