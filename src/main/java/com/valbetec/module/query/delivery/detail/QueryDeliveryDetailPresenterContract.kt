package com.valbetec.module.query.delivery.detail

import com.eldevik.framework.base.BasePresenter

/**
 * Adds no members beyond BasePresenter.
 */
interface QueryDeliveryDetailPresenterContract : BasePresenter
