package com.valbetec.module.query

import com.eldevik.framework.base.ApiPresenter
import com.valbetec.api.APIClient

/**
 * Defines no requests beyond ApiPresenter and the empty QueryPresenterContract.
 */
class QueryPresenter(view: QueryView, private var apiClient: APIClient) : ApiPresenter<QueryView>(view), QueryPresenterContract
