/*
 * Holds one print entry: its alignment, its type, and an optional title and value.
 */
package com.valbetec.bean

data class ModelPrint(
        val alignment: Int,
        val title: String?,
        val type: Int,
        val value: String?
)
