/*
 * Presenter contract for the query screen; declares nothing beyond Presenter.
 */
package com.valbetec.module.query

import com.eldevik.framework.base.Presenter

interface QueryPresenterContract : Presenter {

}
