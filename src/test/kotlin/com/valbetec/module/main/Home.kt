package com.valbetec.module.main

import androidx.recyclerview.widget.RecyclerView
import com.valbetec.R
import com.valbetec.common.DictionaryUtils
import com.valbetec.waitFor
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** Opens the home screen as login does (a token must be stored) and waits until the dictionary is in. */
fun openHome(): ActivityController<MainActivity> =
    Robolectric.buildActivity(MainActivity::class.java).setup().also { waitFor { DictionaryUtils.instance.dictionary != null } }

/** Taps a row of a list. */
fun RecyclerView.tap(position: Int) {
    waitFor { findViewHolderForAdapterPosition(position) != null }
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** Taps a tab of the bottom bar: 0 物流, 1 发现, 2 待办, 3 其它. */
fun MainActivity.tab(position: Int) = findViewById<RecyclerView>(R.id.bottomRecyclerView).tap(position)
