/*
 * Captures a recipient's hand-drawn signature for delivery delId, saves it, and can print a
 * delivery slip that includes it. A button tap records whether to print, and the flow then runs
 * through presenter callbacks. The drawn signature is saved to a file and uploaded, and the
 * returned URL is saved with the delivery; if nothing was drawn, an empty URL is saved instead.
 * For printing, the template list is fetched and sent to the built-in printer, or through a chosen
 * Bluetooth device when SunmiPrinterManager reports it disconnected. After the first print the
 * user is offered one reprint, and then the screen finishes.
 */
package com.valbetec.module.signature

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.DeliveryOne
import com.valbetec.bean.ModelPrint
import com.valbetec.bean.Upload
import com.valbetec.common.BitmapUtils
import com.valbetec.common.FileUtils
import com.valbetec.common.PrintUtils
import com.valbetec.common.SunmiPrintUtils
import com.valbetec.common.bluetooth.BluetoothUtils
import com.valbetec.common.dialog.DialogUtils
import com.valbetec.common.init.PrintCommand
import com.valbetec.common.init.SunmiPrinterManager
import com.valbetec.common.view.SignatureView
import com.valbetec.module.signature.delivery.DeliverySignatureActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import javax.inject.Inject

class SignatureActivity : CommonActivity(), SignatureContract.View, View.OnClickListener {

    /**
     * Must be injected before onCreate passes it to addPresenter, or the lateinit access throws;
     * SignatureModule binds SignaturePresenter to this type.
     */
    @Inject
    lateinit var presenter: SignatureContract.Presenter

    private var billRequirement: String? = null
    private var signRequirement: String? = null
    private var delId: Int = 0
    private var isSubmit = false
    private var printAfterSave = false
    /**
     * Set as soon as the reprint prompt has been shown, so showAgainPrint asks at most once and
     * later calls finish the screen.
     */
    private var printed = false
    /**
     * Created in onCreate and released in onDestroy; it is null outside that span, so every use
     * goes through safe access.
     */
    private var bluetoothUtils: BluetoothUtils? = null
    /**
     * Last template list received in toDeliveryTemplate; the Bluetooth print callbacks in
     * showPrint read it with !!, so it must be set before a device is chosen.
     */
    var printList: List<ModelPrint>? = null
    /**
     * Registered as a property initializer so registration happens before the activity starts; an
     * OK result from DeliverySignatureActivity closes this screen too, and any other result leaves
     * it open.
     */
    private val callBack = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signature)
        // Discards any transaction still open on the singleton printer manager, so this screen's
        // printing starts without one.
        SunmiPrinterManager.getInstance().cancelTransaction()
        addPresenter(presenter)
        // A missing extra yields 0, and that 0 is then sent to the presenter as the delivery id.
        delId = intent.getIntExtra("delId", 0)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.tvClear).setOnClickListener {
            findViewById<SignatureView>(R.id.signatureView).clear()
        }

        findViewById<Button>(R.id.btnLeft).setOnClickListener(this)
        findViewById<Button>(R.id.btnRight).setOnClickListener(this)
        bluetoothUtils = BluetoothUtils(this)
        if (!TextUtils.isEmpty(billRequirement)) {
            if ("true" == billRequirement) {
                val tvBill = findViewById<TextView>(R.id.tvBill)
                tvBill.text = "是"
            }
        }
        if (!TextUtils.isEmpty(signRequirement)) {
            if ("true" == signRequirement) {
                val tvSign = findViewById<TextView>(R.id.tvSign)
                tvSign.text = "是"
            }
        }
    }

    override fun onDestroy() {
        // Bluetooth resources are released before the activity's own teardown.
        bluetoothUtils?.onDestroy()
        super.onDestroy()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // When the first requested permission is granted, the Bluetooth printer chooser opens.
            0                      -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPrint()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // checkBluetooth runs again on return with this code, whatever resultCode was.
            1 -> {
                bluetoothUtils?.checkBluetooth()
            }
        }
    }

    /**
     * printAfterSave records the button for toDeliverySignSave: btnLeft saves only, btnRight saves and then
     * prints.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnLeft  -> {
                printAfterSave = false
                submit()
            }
            R.id.btnRight -> {
                printAfterSave = true
                submit()
            }
            else          -> {
            }
        }
    }

    /**
     * Both buttons enter here; the printAfterSave value set just before decides the later branch
     * in toDeliverySignSave.
     */
    private fun submit() {
        requestPermissions()
    }

    private fun requestPermissions() {
        val packageManager = this.packageManager
        // Permissions are checked against the package name given here rather than through this
        // context.
        val canRead =
            packageManager.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "com.valbetec") == PackageManager.PERMISSION_GRANTED
        val canWrite =
            packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "com.valbetec") == PackageManager.PERMISSION_GRANTED
        // Without both grants nothing is saved; the system dialog is shown with request code 2,
        // and the user must tap a button again.
        if (canRead && canWrite) {
            // touched marks whether anything was drawn; an untouched pad skips the file and upload
            // and saves an empty signature URL directly.
            if (findViewById<SignatureView>(R.id.signatureView).touched) {
                showLoading()
                // Only success is handled: the saved file gets a content URI under authority
                // wandd, read access to it is granted to com.valbetec, and the file is uploaded,
                // with toUploadImage continuing the chain.
                FileUtils.saveImage(window, findViewById<SignatureView>(R.id.signatureView), object : FileUtils.Callback {
                    override fun success(file: File) {
                        val contentPath = FileProvider.getUriForFile(
                            this@SignatureActivity,
                            "wandd",
                            file
                        )
                        grantUriPermission("com.valbetec", contentPath, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        showLoading()
                        presenter.uploadImage(file)
                    }
                })
            } else {
                presenter.deliverySignSave(delId, "")
            }
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                2
            )
        }
    }

    /**
     * Runs after each completed print. The first call asks whether to print again: yes re-enters
     * toDeliveryTemplate with the same list, and no finishes the screen. Because printed is set
     * right after the dialog is shown, the completion of that reprint finishes without asking.
     * Example: print, prompt, reprint, finish.
     */
    fun showAgainPrint(list: List<ModelPrint>) {
        if (!printed) {
            DialogUtils.showAlert(
                this, null, "是否再次打印?",
                null, null, object : DialogUtils.OnSubmitListener {
                    override fun onSubmit() {
                        // 重新打印
                        toDeliveryTemplate(list)
                    }
                }, object : DialogUtils.OnCancelListener {
                    override fun onCancel() {
                        finishSignature()
                    }
                }, true
            )
            printed = true
        } else {
            finishSignature()
        }
    }

    /**
     * Checks Bluetooth, then shows the device chooser. When a device is picked, printList is sent
     * alone if nothing was drawn, or together with a bitmap of the signature pad otherwise; each
     * completion leads to showAgainPrint.
     */
    private fun showPrint() {
        bluetoothUtils?.let {
            it.checkBluetooth()
            it.showPrint(
                this, null, null, null, object : BluetoothUtils.OnSubmitListener {
                    override fun onSubmit(device: BluetoothDevice) {
                        if (!findViewById<SignatureView>(R.id.signatureView).touched) {
                            it.startPrint(device, printList, null, object : Observer<Boolean> {
                                override fun onSubscribe(d: Disposable) {
                                }

                                override fun onNext(t: Boolean) {
                                }

                                override fun onError(e: Throwable) {
                                }

                                override fun onComplete() {
                                    showAgainPrint(printList!!)
                                }

                            })
                        } else {
                            // From API 29 the bitmap arrives asynchronously from
                            // FileUtils.getBitmapFromView using the window; older versions read
                            // the view's drawing cache synchronously.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                FileUtils.getBitmapFromView(findViewById<SignatureView>(R.id.signatureView), window) { b ->
                                    it.startPrint(device, printList, b, object : Observer<Boolean> {
                                        override fun onSubscribe(d: Disposable) {
                                        }

                                        override fun onNext(t: Boolean) {
                                        }

                                        override fun onError(e: Throwable) {
                                        }

                                        override fun onComplete() {
                                            showAgainPrint(printList!!)
                                        }

                                    })
                                }
                            } else {
                                val signatureView = findViewById<SignatureView>(R.id.signatureView)
                                // The drawing cache has to be enabled before drawingCache returns
                                // a bitmap of the pad.
                                signatureView.isDrawingCacheEnabled = true
                                val bitmap = findViewById<SignatureView>(R.id.signatureView).drawingCache
                                it.startPrint(device, printList, bitmap, object : Observer<Boolean> {
                                    override fun onSubscribe(d: Disposable) {
                                    }

                                    override fun onNext(t: Boolean) {
                                    }

                                    override fun onError(e: Throwable) {
                                    }

                                    override fun onComplete() {
                                        showAgainPrint(printList!!)
                                    }

                                })
                            }
                        }
                    }
                }, null
            )
        }
    }

    fun finishSignature() {
        finish()
    }

    /**
     * Settlement method 5 moves on to DeliverySignatureActivity with the delivery and delId. It is
     * launched through callBack, so an OK result there closes this screen as well. Any other
     * method, including null, finishes immediately.
     */
    override fun toDeliveryFindOne(data: DeliveryOne) {

        if (data.settlementMethod != null && data.settlementMethod == 5) {
            val intent = Intent(this, DeliverySignatureActivity::class.java)
            intent.putExtra("data", data)
            intent.putExtra("delId", delId)
            callBack.launch(intent)
        } else {
            finish()
        }
    }

    /**
     * Save succeeded. With printAfterSave, the print template for delId is requested next and
     * arrives in toDeliveryTemplate; otherwise a success toast shows and the screen closes.
     */
    override fun toDeliverySignSave() {
        isSubmit = true
        if (printAfterSave) {
            presenter.deliveryTemplate(delId)
        } else {
            showToast("保存成功")
            finishSignature()
        }
    }

    override fun toDeliveryTemplate(list: List<ModelPrint>) {
        // Stored first because the Bluetooth path reads the list later from its callbacks.
        printList = list
        // Built-in printer disconnected: print over Bluetooth instead
        if (SunmiPrinterManager.getInstance().state == SunmiPrinterManager.STATE_DISCONNECTED) {
            showPrint()
        } else {
            // On the built-in printer, the text lines go first, then the signature bitmap if one
            // was drawn, and then the reprint prompt appears.
            if (findViewById<SignatureView>(R.id.signatureView).touched) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On API 29 and later, text and image print only once the asynchronous bitmap
                    // callback arrives.
                    FileUtils.getBitmapFromView(findViewById<SignatureView>(R.id.signatureView), window) {
                        SunmiPrintUtils.getInstance().printText(list)
                        printBitmap(it)
                        showAgainPrint(list)
                    }
                } else {
                    SunmiPrintUtils.getInstance().printText(list)
                    val signatureView = findViewById<SignatureView>(R.id.signatureView)
                    signatureView.isDrawingCacheEnabled = true
                    val drawingCache = findViewById<SignatureView>(R.id.signatureView).drawingCache
                    printBitmap(drawingCache)
                    showAgainPrint(list)
                }
            } else {
                SunmiPrintUtils.getInstance().printText(list)
                showAgainPrint(list)
            }
        }
    }

    /**
     * 打印Bitmap
     */
    private fun printBitmap(bitmap: Bitmap) {
        // Scaled through BitmapUtils.zoomImg with 380 by 380, then committed on the printer
        // manager.
        SunmiPrinterManager.getInstance().printBitmap(BitmapUtils.zoomImg(bitmap, 380, 380))
        SunmiPrinterManager.getInstance().commit()
    }

    /**
     * 打印多行文字
     */
    private fun printText(list: List<ModelPrint>) {
        var isPrinted = 0
        for (print in list) {
            when {
                print.type == 0 -> {// 打印空行
                    SunmiPrinterManager.getInstance().sendRawData(byteArrayOf(0x0A.toByte()))
                }
                print.type == 1 -> {// 分割线
                    SunmiPrinterManager.getInstance().sendRawData(PrintCommand.dividerLine())
                }
                print.type == 2 -> {// 居中
                    SunmiPrinterManager.getInstance().setAlignment(1)
                    if (isPrinted == 0) {
                        SunmiPrinterManager.getInstance()
                            .printStyledText((print.title ?: "") + "\n", 35f, true, false)
                        isPrinted++
                    } else {
                        SunmiPrinterManager.getInstance().printText((print.title ?: "") + "\n")
                    }
                }

                print.type == 3 -> {
                    val title = print.title ?: ""
                    val value = print.value ?: ""
                    // For alignments 0, 1 and 2, setAlignment gets that same number before title and
                    // value print on one line. For example, alignment 2 passes setAlignment(2). Any
                    // other value lays the pair out with PrintUtils.printTwoData.
                    when (print.alignment) {
                        0 -> {
                            SunmiPrinterManager.getInstance().setAlignment(0)
                            SunmiPrinterManager.getInstance().printText(title + value + "\n")
                        }
                        1 -> {
                            SunmiPrinterManager.getInstance().setAlignment(1)
                            SunmiPrinterManager.getInstance().printText(title + value + "\n")
                        }
                        2 -> {
                            SunmiPrinterManager.getInstance().setAlignment(2)
                            SunmiPrinterManager.getInstance().printText(title + value + "\n")
                        }
                        else -> {
                            SunmiPrinterManager.getInstance().printText(PrintUtils.printTwoData(title, value))
                        }
                    }
                }
                print.type == 4 -> { // 签收人
                    SunmiPrinterManager.getInstance().setAlignment(0)
                    SunmiPrinterManager.getInstance().printText("签收人：" + "\n")
                }
            }
        }
    }

    /**
     * Upload finished: the returned URL is saved as the delivery's signature, and the reply
     * arrives in toDeliverySignSave.
     */
    override fun toUploadImage(upload: Upload) {
        showLoading()
        presenter.deliverySignSave(delId, upload.url)
    }
}
