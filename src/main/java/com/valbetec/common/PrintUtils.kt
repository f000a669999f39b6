package com.valbetec.common

import java.io.OutputStream
import java.nio.charset.Charset

/**
 * 蓝牙打印机 ESC/POS 工具。
 *
 * Every command and text is written to the stream given to setOutputStream; write errors are
 * thrown to the caller. Text is sent in GBK, as the printers expect for Chinese.
 */
object PrintUtils {

    /**
     * 58mm 纸宽，每行 32 个半角字符（一个汉字占两个）
     */
    private const val LINE_BYTE_SIZE = 32

    private val CHARSET: Charset = Charset.forName("GBK")

    private var outputStream: OutputStream? = null

    /** 复位打印机 ESC @ */
    val RESET = byteArrayOf(0x1b, 0x40)

    /** 默认行间距 ESC 2 */
    val LINE_SPACING_DEFAULT = byteArrayOf(0x1b, 0x32)

    /** 行间距 ESC 3 n，n = 64 点（大字体使用） */
    val LINE_SPACING = byteArrayOf(0x1b, 0x33, 0x40)

    /** 左对齐 ESC a 0 */
    val ALIGN_LEFT = byteArrayOf(0x1b, 0x61, 0x00)

    /** 居中对齐 ESC a 1 */
    val ALIGN_CENTER = byteArrayOf(0x1b, 0x61, 0x01)

    /** 右对齐 ESC a 2 */
    val ALIGN_RIGHT = byteArrayOf(0x1b, 0x61, 0x02)

    /** 加粗 ESC E 1 */
    val BOLD = byteArrayOf(0x1b, 0x45, 0x01)

    /** 取消加粗 ESC E 0 */
    val BOLD_CANCEL = byteArrayOf(0x1b, 0x45, 0x00)

    /** 倍高 GS ! 0x01 */
    val DOUBLE_HEIGHT = byteArrayOf(0x1d, 0x21, 0x01)

    /** 倍高倍宽 GS ! 0x11 */
    val DOUBLE_HEIGHT_WIDTH = byteArrayOf(0x1d, 0x21, 0x11)

    /** 正常大小 GS ! 0 */
    val NORMAL = byteArrayOf(0x1d, 0x21, 0x00)

    fun setOutputStream(out: OutputStream?) {
        outputStream = out
    }

    /**
     * 发送打印命令
     */
    fun selectCommand(command: ByteArray) {
        outputStream?.write(command)
        outputStream?.flush()
    }

    /**
     * 打印文字
     */
    fun printText(text: String) {
        outputStream?.write(text.toByteArray(CHARSET))
        outputStream?.flush()
    }

    /**
     * 左右两列：左边左对齐，右边右对齐，中间补空格到纸宽，末尾换行。
     * When the two texts do not fit on one line, one space separates them and the printer wraps.
     */
    fun printTwoData(left: String, right: String): String {
        val leftLength = left.toByteArray(CHARSET).size
        val rightLength = right.toByteArray(CHARSET).size
        val spaces = (LINE_BYTE_SIZE - leftLength - rightLength).coerceAtLeast(1)
        val sb = StringBuilder()
        sb.append(left)
        for (i in 0 until spaces) {
            sb.append(" ")
        }
        sb.append(right)
        sb.append("\n")
        return sb.toString()
    }
}
