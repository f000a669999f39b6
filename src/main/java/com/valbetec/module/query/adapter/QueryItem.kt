/*
 * List item for the query adapter; adds nothing to AdapterItem.
 */
package com.valbetec.module.query.adapter

import com.eldevik.framework.base.AdapterItem

class QueryItem : AdapterItem()
