package com.valbetec.common.init

/**
 * 商米打印原始数据命令。
 *
 * Its one command is the divider line (ModelPrint type 1): 32 '-' (the width of 58mm paper)
 * followed by a line feed. Each call returns a new array.
 */
object PrintCommand {

    private const val DIVIDER_LINE = "--------------------------------\n"

    /** 分割线 */
    fun dividerLine(): ByteArray = DIVIDER_LINE.toByteArray(Charsets.US_ASCII)
}
