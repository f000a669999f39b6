/*
 * Prints one fixed receipt, covering each ModelPrint type and alignment, two ways and compares the
 * exact output. On the built-in printer SunmiPrintUtils writes lines to the log that
 * Printers.builtIn returns; over Bluetooth BluetoothUtils writes bytes to the RFCOMM socket that
 * Printers.socket captures, and these are compared with GBK text and PrintUtils commands joined by
 * Printers.bytes. The print helper starts a Bluetooth print and runs the main looper until the
 * observer reports success.
 */
package com.valbetec.common

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import com.valbetec.CloseScreens
import com.valbetec.bean.ModelPrint
import com.valbetec.bean.User
import com.valbetec.common.PrintUtils.ALIGN_CENTER
import com.valbetec.common.PrintUtils.ALIGN_LEFT
import com.valbetec.common.PrintUtils.ALIGN_RIGHT
import com.valbetec.common.PrintUtils.BOLD
import com.valbetec.common.PrintUtils.BOLD_CANCEL
import com.valbetec.common.PrintUtils.DOUBLE_HEIGHT
import com.valbetec.common.PrintUtils.DOUBLE_HEIGHT_WIDTH
import com.valbetec.common.PrintUtils.LINE_SPACING
import com.valbetec.common.PrintUtils.LINE_SPACING_DEFAULT
import com.valbetec.common.PrintUtils.NORMAL
import com.valbetec.common.PrintUtils.RESET
import com.valbetec.common.bluetooth.BluetoothUtils
import com.valbetec.common.bluetooth.Printers
import com.valbetec.common.bluetooth.Printers.bytes
import com.valbetec.waitFor
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Each kind of receipt line (ModelPrint type / alignment) on the built-in printer and over Bluetooth. */
@RunWith(RobolectricTestRunner::class)
class PrintTest {

    @get:Rule val screens = CloseScreens()

    // ModelPrint(alignment, title, type, value)
    private val receipt = listOf(
        ModelPrint(1, "示范配送", 2, null),    // first title: large and bold
        ModelPrint(1, "配送单", 2, null),      // later titles: plain
        ModelPrint(0, null, 0, null),          // blank line
        ModelPrint(0, null, 1, null),          // divider
        ModelPrint(0, "左", 3, "1"),
        ModelPrint(1, "中", 3, "2"),
        ModelPrint(2, "右", 3, "3"),
        ModelPrint(3, "合计：", 3, "9"),       // two columns over the 32-character line
        ModelPrint(0, null, 4, null))          // signer
    /**
     * The two-column line: the title, then 32 - 6 - 1 = 25 spaces, then the value "9", so the
     * value ends at the right edge of the line.
     */
    private val twoColumns = "合计：" + " ".repeat(32 - 6 - 1) + "9\n"
    /**
     * A divider fills the whole 32-character line.
     */
    private val divider = "-".repeat(32) + "\n"

    @Test
    fun builtInPrinterPrintsEachKindOfLine() {
        // builtIn empties the log and binds a printer before anything is printed, so the log holds
        // this receipt only.
        val log = Printers.builtIn()
        SunmiPrintUtils.getInstance().printText(receipt)

        // Every line but the first title shares this prefix (size 24, not bold), followed by its
        // alignment number.
        val text = "text size=24.0 bold=false underline=false align="
        // The blank line and the divider go out as raw bytes (the divider as hex of its ASCII),
        // and the two-column line is printed right-aligned as one padded text.
        assertEquals(listOf(
            "text size=35.0 bold=true underline=false align=1 示范配送\\n",
            "${text}1 配送单\\n",
            "raw 0a",
            "raw " + divider.toByteArray().joinToString("") { "%02x".format(it) },
            "${text}0 左1\\n",
            "${text}1 中2\\n",
            "${text}2 右3\\n",
            "${text}2 ${twoColumns.replace("\n", "\\n")}",
            "${text}0 签收人：\\n"), log.readLines())
    }

    @Test
    fun bluetoothPrinterGetsTheEscPosBytesOfEachKindOfLine() {
        val device = Printers.bluetooth()
        // BluetoothUtils takes an activity that has gone through setup.
        val utils = BluetoothUtils(Robolectric.buildActivity(Activity::class.java).setup().get())

        // After RESET and the default line spacing, each title sets spacing, centring and bold
        // again; only the first one adds DOUBLE_HEIGHT and an extra "\n", and each aligned line is
        // followed by NORMAL.
        assertArrayEquals(bytes(RESET, LINE_SPACING_DEFAULT,
            LINE_SPACING_DEFAULT, ALIGN_CENTER, BOLD, DOUBLE_HEIGHT, "示范配送\n", "\n", NORMAL, BOLD_CANCEL,
            LINE_SPACING_DEFAULT, ALIGN_CENTER, BOLD, "配送单\n", NORMAL, BOLD_CANCEL,
            "\n", divider,
            ALIGN_LEFT, "左1\n", NORMAL, ALIGN_CENTER, "中2\n", NORMAL, ALIGN_RIGHT, "右3\n", NORMAL, twoColumns, NORMAL,
            ALIGN_LEFT, "签收人：\n"), print(utils, device))

        // a first title without text: an empty large title, and the rest of the receipt still prints
        assertArrayEquals(bytes(RESET, LINE_SPACING_DEFAULT,
            LINE_SPACING_DEFAULT, ALIGN_CENTER, BOLD, DOUBLE_HEIGHT_WIDTH, "\n", "\n", NORMAL, BOLD_CANCEL, divider),
            print(utils, device, listOf(ModelPrint(1, null, 2, null), ModelPrint(0, null, 1, null))))

        // the driver's setting printBigFontEnabled = 1: double height throughout, titles only bold
        CurrentUserUtils.getInstance().save(User("王师傅", "13800138002", 1, null))
        // With the big-font setting, DOUBLE_HEIGHT and LINE_SPACING are sent once after the reset,
        // titles only turn bold on and off, and no NORMAL follows any line.
        assertArrayEquals(bytes(RESET, LINE_SPACING_DEFAULT, DOUBLE_HEIGHT, LINE_SPACING,
            ALIGN_CENTER, BOLD, "示范配送\n", BOLD_CANCEL, ALIGN_CENTER, BOLD, "配送单\n", BOLD_CANCEL,
            "\n", divider, ALIGN_LEFT, "左1\n", ALIGN_CENTER, "中2\n", ALIGN_RIGHT, "右3\n", twoColumns,
            ALIGN_LEFT, "签收人：\n"), print(utils, device))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun signatureGoesToTheBluetoothPrinterAsOneRasterImage() {
        val device = Printers.bluetooth()
        val utils = BluetoothUtils(Robolectric.buildActivity(Activity::class.java).setup().get())
        // A white 190×190 picture whose first row starts with four black pixels.
        val signature = Bitmap.createBitmap(190, 190, Bitmap.Config.ARGB_8888)
        signature.eraseColor(Color.WHITE)
        for (x in 0 until 4) signature.setPixel(x, 0, Color.BLACK)   // scaled to 380×380: 8 dots of the first row

        // The first 4 bytes are RESET and the default line spacing, so the raster command starts
        // at index 0.
        val sent = print(utils, device, listOf(), signature).drop(4)   // after RESET and the line spacing
        // GS v 0, 47 bytes (376 dots) a row, 380 + 20 rows
        assertEquals(listOf(0x1d, 0x76, 0x30, 0x00, 47, 0, 400 % 256, 400 / 256), sent.take(8).map { it.toInt() and 0xff })
        // 8 header bytes plus 47 × 400 = 18,800 data bytes: one raster image, with no text around
        // it.
        assertEquals(8 + 47 * 400, sent.size)
        // The 8 black dots of the first row fill its first byte.
        assertEquals(0xff, sent[8].toInt() and 0xff)
        // The first byte of the sixth row is blank, so the black mark does not reach that far
        // down.
        assertEquals(0, sent[8 + 47 * 5].toInt())
    }

    private fun print(utils: BluetoothUtils, device: android.bluetooth.BluetoothDevice,
                      list: List<ModelPrint> = receipt, bitmap: Bitmap? = null): ByteArray {
        // The socket has to be prepared before startPrint, because startPrint opens the device's
        // next socket.
        val socket = Printers.socket(device)
        // Stays null until the observer reports; a completion without onNext sets false, so
        // waitFor ends and the assert below fails rather than timing out.
        var printed: Boolean? = null
        utils.startPrint(device, list, bitmap, object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: Boolean) { printed = t }
            override fun onError(e: Throwable) {}
            override fun onComplete() { printed = printed ?: false }
        })
        waitFor { printed != null }
        assertEquals(true, printed)
        // Returns everything written to the socket during this print.
        return socket.toByteArray()
    }
}
