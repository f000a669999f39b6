package com.valbetec.module.query

import com.eldevik.framework.base.ApiPresenter
import com.valbetec.api.APIClient

/**
 * Defines no requests beyond ApiPresenter and the empty QueryInjector contract.
 */
class QueryPresenter(view: QueryPresenterFactory, private var apiClient: APIClient) : ApiPresenter<QueryPresenterFactory>(view), QueryInjector
