/*
 * Declares no members, so its binding is whatever SampleHolder provides.
 */
package com.valbetec.module.query.detail.adapter

import android.view.View
import com.eldevik.framework.base.AdapterItem
import com.valbetec.common.adapter.SampleHolder

class TitleHolder(view: View) : SampleHolder<AdapterItem>(view) {
}
