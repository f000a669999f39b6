package com.valbetec.common.view

import android.graphics.Color

/**
 * 列表间距：相邻两行之间留出 space（px）的空白，并用 color 填充（默认透明）。
 */
class SpacesItemDecoration(space: Int, color: Int = Color.TRANSPARENT) : LineItemDecoration(space, color)
