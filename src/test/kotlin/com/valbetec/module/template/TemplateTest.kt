/*
 * Checks that a print request from the web page bridge ends with the load sheet on a printer.
 * setUp makes an approved load and reads its number. printFromWebPage passes a load JSON to
 * WebViewJSInterface.print on a plain activity and builds the TemplateActivity it starts. Each
 * test then reads what the printer received: with a built-in printer, the lines of its log; with
 * only a Bluetooth printer, the bytes written to its socket, decoded as GBK after the printer is
 * picked in the device dialog.
 */
package com.valbetec.module.template

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.valbetec.Backend
import com.valbetec.CloseScreens
import com.valbetec.R
import com.valbetec.common.PrintUtils
import com.valbetec.common.bluetooth.Printers
import com.valbetec.module.delivery.Trips
import com.valbetec.module.web.WebViewJSInterface
import com.valbetec.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 28/30: the web page's Android.print bridge prints a template (template/find) on the available printer. */
@RunWith(RobolectricTestRunner::class)
class TemplateTest {

    @get:Rule val screens = CloseScreens()

    private var loadId = 0
    private lateinit var loadNo: String

    @Before
    fun setUp() {
        loadId = Trips.approvedLoad()
        // The load number read here is what the printed sheet is expected to show.
        loadNo = Backend.api.loadFindOne(Trips.json("""{"id":$loadId}""")).blockingFirst().body()!!.data!!.loadNo
    }

    /** What the H5 page does: window.Android.print('{"type":"load","id":N}'), then the screen it starts. */
    private fun printFromWebPage(): TemplateActivity {
        // A bare Activity hosts the bridge; the intent the bridge starts from it is captured just
        // below.
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebViewJSInterface(page).print("""{"type":"load","id":$loadId}""")
        val intent = shadowOf(page).nextStartedActivity
        return Robolectric.buildActivity(TemplateActivity::class.java, intent).setup().get()
    }

    @Test
    fun printsTheLoadSheetOnTheBuiltInPrinter() {
        // Makes a built-in printer available and returns the log whose lines are checked below.
        val log = Printers.builtIn()
        val screen = printFromWebPage()
        // The screen finishing marks the end of printing, after which the log is complete.
        waitFor { screen.isFinishing }

        val lines = log.readLines()
        // Each log line gives the text style and then the text, ending in a literal backslash-n;
        // the first line is the centred bold heading and the last is the signer line.
        assertEquals("text size=35.0 bold=true underline=false align=1 示范配送有限公司\\n", lines[0])
        assertTrue(lines.any { it.contains("装车单号：") && it.endsWith("$loadNo\\n") })
        assertTrue(lines.any { it.contains("百威啤酒") && it.endsWith("30箱\\n") })
        assertEquals("text size=24.0 bold=false underline=false align=0 签收人：\\n", lines.last())
    }

    @Test
    fun withoutABuiltInPrinterThePickedBluetoothPrinterGetsIt() {
        // Only a Bluetooth printer is set up here; socket collects the bytes the app sends to it.
        val socket = Printers.socket(Printers.bluetooth())
        val screen = printFromWebPage()
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }

        val dialog = ShadowDialog.getLatestDialog()
        val devices = dialog.findViewById<RecyclerView>(R.id.rvGoods)
        // Idles so the device list lays out its rows before its first child is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("票据打印机", devices.getChildAt(0).findViewById<TextView>(R.id.tvName).text)
        devices.getChildAt(0).performClick()
        dialog.findViewById<TextView>(R.id.tvRight).performClick()

        // Waits for both the screen to close and the signer line to arrive, so the checks below
        // run on the whole sheet.
        waitFor { screen.isFinishing && String(socket.toByteArray(), charset("GBK")).endsWith("签收人：\n") }
        val sent = socket.toByteArray()
        assertEquals(listOf(0x1b, 0x40, 0x1b, 0x32), sent.take(4).map { it.toInt() })   // reset, default spacing
        val text = String(sent, charset("GBK"))
        assertTrue(text.contains("示范配送有限公司\n"))
        // printTwoData is the app's own two-column layout, so the expected line is built the same
        // way rather than with hard-coded spacing.
        assertTrue(text.contains(PrintUtils.printTwoData("装车单号：", loadNo)))
    }
}
