/*
 * Prints a list of ModelPrint entries in order, turning each entry's type into calls on
 * SunmiPrinterManager: a raw line feed, a divider, a title, a title-and-value row, or a fixed
 * label. Alignment is printer state, so it carries from one entry to the next until another entry
 * sets it.
 */
package com.valbetec.common

import com.valbetec.bean.ModelPrint
import com.valbetec.common.init.PrintCommand
import com.valbetec.common.init.SunmiPrinterManager

/**
 * Created by getInstance on its first call, then reused.
 */
class SunmiPrintUtils private constructor() {
    companion object {
        private var utils: SunmiPrintUtils? = null
        fun getInstance(): SunmiPrintUtils {
            if (utils == null) {
                utils = SunmiPrintUtils()
            }
            return utils!!
        }
    }

    /**
     * Types outside 0 to 4 print nothing. bigTitleCount is local, so only the first type-2 entry
     * of each call is large: titles A, B, C print A at size 35 bold, then B and C as plain text.
     */
    fun printText(list: List<ModelPrint>) {
        var bigTitleCount = 0
        for (modelPrint in list) {
            if (modelPrint.type == 0) {
                // Type 0 sends the single byte 0x0A, a line feed, and leaves alignment as it was.
                SunmiPrinterManager.getInstance().sendRawData(
                    byteArrayOf(0x0A.toByte())
                )
                continue
            }
            if (modelPrint.type == 1) {
                SunmiPrinterManager.getInstance().sendRawData(
                    PrintCommand.dividerLine()
                )
                continue
            }
            if (modelPrint.type == 2) {
                SunmiPrinterManager.getInstance().setAlignment(1)
                // the first title is printed large and bold
                if (bigTitleCount == 0) {
                    SunmiPrinterManager.getInstance().printStyledText(
                        "${modelPrint.title ?: ""}\n", 35f, true, false
                    )
                    bigTitleCount++
                } else {
                    SunmiPrinterManager.getInstance().printText(
                        "${modelPrint.title ?: ""}\n"
                    )
                }
                continue
            }
            if (modelPrint.type == 3) {
                // A null title or value prints as empty text.
                val title = modelPrint.title ?: ""
                val value = modelPrint.value ?: ""
                // Codes 0, 1 and 2 set that alignment and print title and value with no separator.
                // Any other code keeps the previous entry's alignment and hands both strings to
                // PrintUtils.printTwoData.
                when (modelPrint.alignment) {
                    0 -> {
                        SunmiPrinterManager.getInstance().setAlignment(0)
                        SunmiPrinterManager.getInstance().printText(
                            "${title}${value}\n"
                        )
                    }
                    1 -> {
                        SunmiPrinterManager.getInstance().setAlignment(1)
                        SunmiPrinterManager.getInstance().printText(
                            "${title}${value}\n"
                        )
                    }
                    2 -> {
                        SunmiPrinterManager.getInstance().setAlignment(2)
                        SunmiPrinterManager.getInstance().printText(
                            "${title}${value}\n"
                        )
                    }
                    else -> {
                        SunmiPrinterManager.getInstance().printText(
                            PrintUtils.printTwoData(
                                title, value
                            )
                        )
                    }
                }
                continue
            }
            if (modelPrint.type == 4) {
                SunmiPrinterManager.getInstance().setAlignment(0)
                SunmiPrinterManager.getInstance().printText("签收人：\n")
                continue
            }
        }
    }

}
