package com.valbetec.module.query.delivery.detail

import com.eldevik.framework.base.BaseView

/**
 * Adds no members beyond BaseView; the activity implements it.
 */
interface QueryDeliveryDetailViewContract : BaseView
