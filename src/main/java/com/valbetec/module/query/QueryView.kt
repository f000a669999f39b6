/*
 * View contract for the query screen, adding nothing to BaseView.
 */
package com.valbetec.module.query

import com.eldevik.framework.base.BaseView

interface QueryView : BaseView
