/*
 * Presenter for the delivery-detail screen that only passes its view and API client to
 * ApiPresenter and declares no methods of its own.
 */
package com.valbetec.module.query.delivery.detail

import com.eldevik.framework.base.ApiPresenter
import com.valbetec.api.APIClient
import javax.inject.Inject

class QueryDeliveryDetailPresenter @Inject constructor(view: QueryDeliveryDetailContract.View, private var apiClient: APIClient) : ApiPresenter<QueryDeliveryDetailContract.View>(view), QueryDeliveryDetailContract.Presenter
