/*
 * Shows the detail of one load or delivery record, chosen by the intent's type and id, and prints
 * delivery slips. onCreate reads the extras, initView sets up the two lists and asks the presenter
 * for the record, and the presenter answers through the to* callbacks, which fill the adapters.
 * For deliveries, the print menu item asks for confirmation and the presenter returns a template
 * through toDeliveryTemplate. That template goes to the built-in printer when its manager is
 * connected, or to a chosen Bluetooth device otherwise. When the delivery has a signature URL,
 * both print paths fetch the image on an IO thread and print only once it arrives.
 */
package com.valbetec.module.query.detail

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.eldevik.framework.base.AdapterItem
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.DeliveryOne
import com.valbetec.bean.ModelPrint
import com.valbetec.bean.QueryLoadDetail
import com.valbetec.bean.UnloadInfo
import com.valbetec.common.BitmapUtils
import com.valbetec.common.DisplayUtils
import com.valbetec.common.PrintUtils
import com.valbetec.common.SunmiPrintUtils
import com.valbetec.common.init.PrintCommand
import com.valbetec.common.init.SunmiPrinterManager
import com.valbetec.common.adapter.CommonAdapter
import com.valbetec.common.bluetooth.BluetoothUtils
import com.valbetec.common.dialog.DialogUtils
import com.valbetec.common.view.SpacesItemDecoration
import com.valbetec.module.query.detail.adapter.ContentAdapter

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_query_detail.*

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

import java.io.ByteArrayOutputStream
import java.util.ArrayList

/**
 * Acts as the View half of QueryDetailContract, so the presenter pushes loaded data back through
 * the overridden to* methods.
 */
class QueryDetailActivity : CommonActivity(), QueryDetailContract.View {

    /**
     * Must be set before onCreate reaches initView, which calls it right away; otherwise the
     * lateinit access throws.
     */
    lateinit var presenter: QueryDetailContract.Presenter
    private lateinit var itemAdapter: CommonAdapter
    private lateinit var contentAdapter: ContentAdapter

    private lateinit var title: String
    /**
     * Taken from the intent extra "id", defaulting to 0, and passed unchanged to every presenter
     * request.
     */
    var queryId = 0
    private var bluetoothUtils: BluetoothUtils? = null

    /**
     * Selects the screen mode from the "type" extra: 1 loads a load record, 3 a delivery with
     * printing, and any other value the unload request.
     */
    private var type = 1
    /**
     * Stays null until toDeliveryFindOne runs; while null, both print paths see an empty signUrl
     * and print text only.
     */
    var deliveryOne: DeliveryOne? = null
    /**
     * Kept so the Bluetooth dialog callback, which runs later, can still reach the template that
     * toDeliveryTemplate received.
     */
    var printList: List<ModelPrint>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query_detail)
        // Runs before this screen can print, so printing here starts without any transaction left
        // open on the printer manager.
        SunmiPrinterManager.getInstance().cancelTransaction()

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        title = intent.getStringExtra("title") ?: ""
        type = intent.getIntExtra("type", 1)
        queryId = intent.getIntExtra("id", 0)

        // Only delivery records get the print menu, so the print handler below can fire only when
        // type is 3.
        if (type == 3) {
            toolbar.inflateMenu(R.menu.menu_delivery)
        }

        bluetoothUtils = BluetoothUtils(this)
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_print) {
                DialogUtils.showAlert(this@QueryDetailActivity, message = "确定是否要打印?",
                        onSubmitListener = object : DialogUtils.OnSubmitListener {
                            override fun onSubmit() {
                                presenter.deliveryTemplate(queryId)
                            }
                        })
            }
            // Returns true for every menu item, so each click counts as handled whether or not it
            // was the print action.
            true
        }

        tvToolbarTitle.text = title
        initView()
    }

    override fun onDestroy() {
        bluetoothUtils?.onDestroy()
        super.onDestroy()
    }

    private fun initView() {
        // A 1dp grey divider separates the summary rows, while the content list below uses a 10dp
        // transparent gap.
        recyclerView.addItemDecoration(SpacesItemDecoration(DisplayUtils.dip2px(this, 1f), resources.getColor(R.color.color_999999)))
        itemAdapter = CommonAdapter()
        itemAdapter.setDataList(ArrayList())
        recyclerView.adapter = itemAdapter
        recyclerView.isNestedScrollingEnabled = false

        // The request goes out before contentAdapter is built, so the presenter's reply must not
        // arrive synchronously inside this call, or the callbacks would touch an uninitialized
        // adapter.
        when (type) {
            1 -> presenter.loadFindOne(queryId)
            3 -> {
                // Deliveries hide the bottom bar, which in the load mode shows the total through
                // tvSum.
                layoutBottom.visibility = View.GONE
                presenter.deliveryFindOne(queryId)
            }
            else -> presenter.unloadFindUnloadOne(queryId)
        }

        contentAdapter = ContentAdapter()
        contentAdapter.setDataList(ArrayList())
        contentRecyclerView.addItemDecoration(SpacesItemDecoration(DisplayUtils.dip2px(this, 10f), resources.getColor(android.R.color.transparent)))
        contentRecyclerView.adapter = contentAdapter
        contentRecyclerView.isNestedScrollingEnabled = false
    }

    private fun printSunmiTemplate(list: List<ModelPrint>) {
        // Without a signature URL, only the text is printed. With one, the text, the signature
        // bitmap and the commit all happen together in onNext. If the image cannot be fetched or
        // scaled, the flow completes with no item, nothing is printed and the user is told.
        if (TextUtils.isEmpty(deliveryOne?.signUrl)) {
            SunmiPrintUtils.getInstance().printText(list)
        } else {
            val url = deliveryOne?.signUrl ?: return
            // Emits at most one bitmap and then always completes, so onComplete in the subscriber
            // is reached whether the image loaded or not.
            val provider = Flowable.create(FlowableOnSubscribe<Bitmap> { emitter ->

                val bitmap = BitmapUtils.getBitmapFromURL(url)
                if (bitmap != null) {
                    try {
                        val baos = ByteArrayOutputStream()
                        // The image is scaled to 380 by 380 and drawn onto a white canvas of the
                        // same size, so transparent areas print as white.
                        val tempBitmap = BitmapUtils.zoomImg(bitmap, 380, 380)
                        tempBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                        val printBitmap = Bitmap.createBitmap(380, 380, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(printBitmap)
                        canvas.drawColor(Color.WHITE)
                        // If zoomImg returned null, the !! throws inside the try, the catch
                        // swallows it, and no bitmap is emitted.
                        canvas.drawBitmap(tempBitmap!!, Rect(0, 0, 380, 380), Rect(0, 0, 380, 380), null)
                        baos.flush()
                        baos.close()

                        printBitmap?.let { emitter.onNext(it) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                emitter.onComplete()
            }, BackpressureStrategy.BUFFER)
            var printed = false
            // The fetch runs on an IO thread, while the printing and the toast run on the main
            // thread.
            provider.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Subscriber<Bitmap> {

                // At most one item is ever emitted, so requesting 10 covers it.
                override fun onSubscribe(s: Subscription?) = s!!.request(10L)

                override fun onError(t: Throwable?) {}

                // Fires after onNext when the image arrived, so the printed flag lets the toast
                // appear only when nothing was emitted. For example, a null fetch result goes
                // straight to completion and shows the toast.
                override fun onComplete() {
                    if (!printed) showToast("签名图片加载失败，未打印")
                }

                override fun onNext(bitmap: Bitmap) {
                    printed = true
                    // Text, signature and commit run together here, so a failed image fetch leaves
                    // the text unprinted as well.
                    SunmiPrintUtils.getInstance().printText(list)
                    SunmiPrinterManager.getInstance().printBitmap(bitmap)
                    SunmiPrinterManager.getInstance().commit()
                }
            })
        }
    }

    /**
     * Walks the template in order and sends each entry to the printer by its type: a line feed, a
     * divider, a centred title, a text row, or the signer label.
     */
    private fun printText(list: List<ModelPrint>) {
        var count = 0
        for (item in list) {
            if (item.type == 0) { //空格
                SunmiPrinterManager.getInstance().sendRawData(byteArrayOf(0x0A.toByte()))
            } else if (item.type == 1) { //横线
                SunmiPrinterManager.getInstance().sendRawData(PrintCommand.dividerLine())
            } else if (item.type == 2) { //标题
                SunmiPrinterManager.getInstance().setAlignment(1)
                // Only the first title is printed styled, at size 35 and bold; for example, with
                // titles A then B, A is styled and B prints as plain text.
                if (count == 0) {
                    SunmiPrinterManager.getInstance().printStyledText((item.title ?: "") + "\n", 35f, true, false)
                    count += 1
                } else {
                    SunmiPrinterManager.getInstance().printText((item.title ?: "") + "\n")
                }
            } else if (item.type == 3) { //正文
                val title = item.title ?: ""
                val value = item.value ?: ""

                // Alignments 0, 1 and 2 are passed to setAlignment before the text prints. Any
                // other value prints title and value as two columns through printTwoData.
                when (item.alignment) {
                    1 -> {
                        SunmiPrinterManager.getInstance().setAlignment(1)
                        SunmiPrinterManager.getInstance().printText("$title$value\n")
                    }
                    2 -> {
                        SunmiPrinterManager.getInstance().setAlignment(2)
                        SunmiPrinterManager.getInstance().printText("$title$value\n")
                    }
                    0 -> {
                        SunmiPrinterManager.getInstance().setAlignment(0)
                        SunmiPrinterManager.getInstance().printText("$title$value\n")
                    }
                    else -> {
                        SunmiPrinterManager.getInstance().printText(PrintUtils.printTwoData(title, value))
                    }
                }
            } else if (item.type == 4) {
                SunmiPrinterManager.getInstance().setAlignment(0)
                SunmiPrinterManager.getInstance().printText("签收人：\n")
            }
        }
    }

    /**
     * 蓝牙打印
     */
    private fun showPrint() {
        // Captures the non-null helper as a local name, so the nested callbacks below use it
        // without further null checks.
        bluetoothUtils?.let { bluetoothUtils ->

            bluetoothUtils.checkBluetooth()
            bluetoothUtils.showPrint(this, onSubmitListener = object : BluetoothUtils.OnSubmitListener {
                override fun onSubmit(device: BluetoothDevice) {

                    if (TextUtils.isEmpty(deliveryOne?.signUrl)) { //不打印签名
                        // A null bitmap means only the template text is sent, and the Observer
                        // ignores every result, so success and failure look the same to the user.
                        bluetoothUtils.startPrint(device, printList, null, object : Observer<Boolean> {

                            override fun onSubscribe(d: Disposable) {}

                            override fun onNext(t: Boolean) {}

                            override fun onError(e: Throwable) {}

                            override fun onComplete() {}
                        })
                    } else { //打印签名
                        // Returns only from onSubmit, so the dialog callback ends quietly if the
                        // URL became null after the emptiness check.
                        val url = deliveryOne?.signUrl ?: return
                        val provider = Flowable.create(FlowableOnSubscribe<Bitmap> { emitter ->

                            val bitmap = BitmapUtils.getBitmapFromURL(url)
                            if (bitmap != null) {
                                try {
                                    val baos = ByteArrayOutputStream()
                                    val tempBitmap = BitmapUtils.zoomImg(bitmap, 380, 380)
                                    tempBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                                    val printBitmap = Bitmap.createBitmap(380, 380, Bitmap.Config.ARGB_8888)
                                    val canvas = Canvas(printBitmap)
                                    canvas.drawColor(Color.WHITE)
                                    canvas.drawBitmap(tempBitmap!!, Rect(0, 0, 380, 380), Rect(0, 0, 380, 380), null)
                                    baos.flush()
                                    baos.close()

                                    printBitmap?.let { emitter.onNext(it) }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                            emitter.onComplete()
                        }, BackpressureStrategy.BUFFER)
                        // As on the built-in printer, a signature that cannot be had is told.
                        var printed = false
                        provider.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Subscriber<Bitmap> {

                            override fun onSubscribe(s: Subscription?) = s!!.request(10L)

                            override fun onError(t: Throwable?) {}

                            override fun onComplete() {
                                if (!printed) showToast("签名图片加载失败，未打印")
                            }

                            override fun onNext(bitmap: Bitmap) {
                                printed = true
                                // The Bluetooth print starts only after the bitmap arrives, so
                                // template and signature go to the device in one call.
                                bluetoothUtils.startPrint(device, printList, bitmap, object : Observer<Boolean> {

                                    override fun onSubscribe(d: Disposable) {}

                                    override fun onNext(t: Boolean) {}

                                    override fun onError(e: Throwable) {}

                                    override fun onComplete() {}
                                })
                            }
                        })
                    }
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Request code 1 re-runs checkBluetooth when that result comes back; all other request
            // codes are ignored.
            1 -> {
                bluetoothUtils?.checkBluetooth()
            }
            else -> {
            }
        }
    }

    override fun toDeliveryFindOne(data: DeliveryOne) {
        // Saved first, because both print paths read signUrl from it when the user prints later.
        deliveryOne = data
        // Rows are appended, not replaced, so a second call would add to what is already shown.
        itemAdapter.add(CommonAdapter.Item("日期", data.delTime, showArrow = false))
        itemAdapter.add(CommonAdapter.Item("餐厅", data.restName, showArrow = false))
        itemAdapter.add(CommonAdapter.Item("店存", data.restCount.toString(), showArrow = false))
        // The signature row is added only when a URL exists, so a delivery without one shows three
        // summary rows.
        if (!TextUtils.isEmpty(data.signUrl)) {
            itemAdapter.add(CommonAdapter.Item("签名", showArrow = false, imgUrl = data.signUrl))
        }
        itemAdapter.notifyDataSetChanged()

        // One title item goes before the product rows, so the content list always has one entry
        // more than data.products.
        contentAdapter.add(AdapterItem("", ContentAdapter.TYPE_DELIVERY_TITLE))
        for (delivery in data.products) {
            contentAdapter.add(AdapterItem(delivery, ContentAdapter.TYPE_DELIVERY_CONTENT))
        }
        contentAdapter.notifyDataSetChanged()
    }

    override fun toDeliveryTemplate(list: List<ModelPrint>) {
        // Stored before the printer choice, because the Bluetooth path reads printList only when
        // the user picks a device.
        printList = list

        // Only the disconnected state sends the job to Bluetooth; any other manager state uses the
        // built-in printer.
        if (SunmiPrinterManager.getInstance().state == SunmiPrinterManager.STATE_DISCONNECTED) {
            showPrint()
        } else {
            printSunmiTemplate(list)
        }
    }

    override fun toLoadFindOne(data: QueryLoadDetail) {
        itemAdapter.add(CommonAdapter.Item("装车单号", data.loadNo, showArrow = false))
        itemAdapter.add(CommonAdapter.Item("司机", data.driverName, showArrow = false))
        itemAdapter.add(CommonAdapter.Item("车辆", data.carName, showArrow = false))
        itemAdapter.add(CommonAdapter.Item("线路", data.lineName, showArrow = false))
        itemAdapter.add(CommonAdapter.Item("装车日期", data.loadTime, showArrow = false))
        // The total is shown as text in the bottom bar, which is visible in this mode.
        tvSum.text = "合计：" + data.loadCount + "箱"
        itemAdapter.notifyDataSetChanged()
        // When products are null or empty, a single count row built from the whole record replaces
        // the title and product rows.
        if (!data.products.isNullOrEmpty()) {
            contentAdapter.add(AdapterItem("", ContentAdapter.TYPE_TITLE))
            for (e in data.products) {
                contentAdapter.add(AdapterItem(e, ContentAdapter.TYPE_CONTENT))
            }
        } else {
            contentAdapter.add(AdapterItem(data, ContentAdapter.TYPE_LOAD_CONTENT_NUM))
        }
        contentAdapter.notifyDataSetChanged()
    }

    override fun toUnloadFindUnloadOne(info: UnloadInfo) {
    }
}
