/*
 * Prints a template for a record. onCreate reads a JSON string from the "msg" extra, and printData
 * takes its id and type, creates the Bluetooth helper and asks the presenter for the template. The
 * presenter answers through toCheckTemplate, which keeps the item list. It then either prints on
 * the connected built-in printer and closes, or opens a Bluetooth device picker that prints to the
 * chosen device. A granted permission on request code 0 reopens that picker, and the keyboard
 * callbacks hide and show the bottom layout.
 */
package com.valbetec.module.template

import android.bluetooth.BluetoothDevice
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.ModelPrint
import com.valbetec.common.PrintUtils
import com.valbetec.common.SunmiPrintUtils
import com.valbetec.common.bluetooth.BluetoothUtils
import com.valbetec.common.init.PrintCommand
import com.valbetec.common.init.SunmiPrinterManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class TemplateActivity: CommonActivity(),
    TemplateContract.View {
    /**
     * printData uses this, and onCreate calls printData straight away, so it must be assigned
     * before onCreate runs.
     */
    lateinit var presenter: TemplateContract.Presenter

    private lateinit var msg: String

    /**
     * Set by toCheckTemplate and read by showPrint when a device is picked. It stays null until
     * the template arrives.
     */
    private var printList: List<ModelPrint>? = null
    private var logo: Bitmap? = null

    /**
     * Created only in printData when the JSON has both keys, which is why onDestroy checks
     * isInitialized.
     */
    private lateinit var bluetoothUtils: BluetoothUtils

    private fun printText(list: List<ModelPrint>) {
        var bigTitleCount = 0
        list.forEach {
            if (it.type == 0){
                SunmiPrinterManager.getInstance().sendRawData(byteArrayOf(0x0A))
            }else if (it.type == 1){
                SunmiPrinterManager.getInstance().sendRawData(PrintCommand.dividerLine())
            }else if (it.type == 2){
                SunmiPrinterManager.getInstance().setAlignment(1)
                if (bigTitleCount == 0){
                    bigTitleCount++
                    SunmiPrinterManager.getInstance().printStyledText("${it.title ?: ""}\n", 35f, true, false)
                }else{
                    SunmiPrinterManager.getInstance().printText("${it.title ?: ""}\n")
                }
            }else if (it.type == 3){
                val title = it.title?:""
                val value = it.value?:""
                // For alignment 0, 1 and 2, the text is printed left, centred or right. Any other
                // value goes through printTwoData instead.
                when (it.alignment) {
//                    0-左 1-中 2-右
                    0 -> {
                        SunmiPrinterManager.getInstance().setAlignment(0)
                        SunmiPrinterManager.getInstance().printText("$title${value}\n")
                    }
                    1 -> {
                        SunmiPrinterManager.getInstance().setAlignment(1)
                        SunmiPrinterManager.getInstance().printText("$title${value}\n")
                    }
                    2 -> {
                        SunmiPrinterManager.getInstance().setAlignment(2)
                        SunmiPrinterManager.getInstance().printText("$title${value}\n")
                    }
                    else -> {
                        SunmiPrinterManager.getInstance().printText(PrintUtils.printTwoData(title, value))
                    }
                }
            }else if (it.type == 4){
                SunmiPrinterManager.getInstance().setAlignment(0)
                SunmiPrinterManager.getInstance().printText("签收人：\n")

            }
        }
    }

    /**
     * Checks Bluetooth, then shows a device picker, and picking a device prints printList to it.
     * The activity finishes as soon as the print observer is subscribed. The complete, error and
     * next callbacks do nothing.
     */
    private fun showPrint(){
        bluetoothUtils.checkBluetooth()

        bluetoothUtils.showPrint(this, null, null, null, object : BluetoothUtils.OnSubmitListener{
            override fun onSubmit(device: BluetoothDevice) {
                bluetoothUtils.startPrint(device, printList, null, object : Observer<Boolean>{
                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(t: Boolean) {
                    }

                    override fun onSubscribe(d: Disposable) {
                        finish()
                    }

                })
            }
        })
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        msg = intent.getStringExtra("msg")
        printData(msg)
    }

    override fun onDestroy() {
        if (::bluetoothUtils.isInitialized) {
            bluetoothUtils.onDestroy()
        }
        super.onDestroy()
    }

    override fun onEnd() {
        super.onEnd()
        hideLoading()
    }

    override fun onHideKeyboard() {
        // Shows the bottom layout again 100 ms after the keyboard hides. onShowKeyboard hides it
        // at once.
        findViewById<FrameLayout>(R.id.layoutBottom)?.postDelayed({
            findViewById<FrameLayout>(R.id.layoutBottom).visibility = View.VISIBLE
        },100)
    }

    @RequiresApi(Build.VERSION_CODES.O) override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 0 with a granted first result reopens the picker. A denial or an empty
        // result array leaves the screen as it is.
        if (requestCode == 0) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                showPrint()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onShowKeyboard() {
        findViewById<FrameLayout>(R.id.layoutBottom).visibility = View.GONE
    }

    fun printData(json: String) {

        val jsonObject = JSONObject(json)
        println(json)
        // Both keys are required, and if either is missing no template is requested. A malformed
        // string makes the JSONObject constructor throw.
        if (jsonObject.has("type") && jsonObject.has("id")) {
            val id = jsonObject.getInt("id")
            val type = jsonObject.getString("type")
            // Created before the request so that showPrint can use it when the template arrives.
            bluetoothUtils = BluetoothUtils(this,)
            presenter.checkTemplate(id, type)
        }
    }


    override fun toCheckTemplate(list: List<ModelPrint>) {
        printList = list
        // STATE_DISCONNECTED is the only state that routes to Bluetooth. Any other state prints
        // directly.
        if (SunmiPrinterManager.getInstance().state == SunmiPrinterManager.STATE_DISCONNECTED) {
            showPrint()
        } else {
            SunmiPrintUtils.getInstance().printText(list)
            finish()
        }
    }

}
