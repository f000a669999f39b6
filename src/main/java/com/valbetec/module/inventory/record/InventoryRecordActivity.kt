/*
 * Shows one restaurant stock-check record and prints it. onCreate reads restId, userName and
 * location from the intent, asks the presenter for the record and shows loading. The presenter
 * answers through toCheckRestaurantNew, which fills the adapter rows, and onEnd hides the loading
 * view. The print button asks for the template of the loaded record's checkId. toCheckTemplate
 * then prints on the built-in Sunmi printer, or opens a Bluetooth device picker when that printer
 * is disconnected. The toolbar menu opens a navigation dialog for the stored location.
 */
package com.valbetec.module.inventory.record

import android.bluetooth.BluetoothDevice
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.Dictionary
import com.valbetec.bean.InventoryRecord
import com.valbetec.bean.LocationAddress
import com.valbetec.bean.ModelPrint
import com.valbetec.common.BitmapUtils
import com.valbetec.common.DictionaryUtils
import com.valbetec.common.DisplayUtils
import com.valbetec.common.MapUtil
import com.valbetec.common.PrintUtils
import com.valbetec.common.SunmiPrintUtils
import com.valbetec.common.bluetooth.BluetoothUtils
import com.valbetec.common.dialog.NavDialogFragment
import com.valbetec.common.init.PrintCommand
import com.valbetec.common.init.SunmiPrinterManager
import com.valbetec.common.view.LineItemDecoration
import com.valbetec.module.inventory.detail.adapter.InventoryAdapter
import com.valbetec.module.inventory.detail.adapter.InventoryItem
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class InventoryRecordActivity : CommonActivity(), InventoryRecordContract.View {

    @Inject
    lateinit var presenter: InventoryRecordContract.Presenter

    /**
     * Defaults to 0 when the intent lacks the extra, and is passed unchanged to
     * checkRestaurantNew.
     */
    private var restId: Int = 0
    /**
     * Set only by toCheckRestaurantNew; while it is null, print() does nothing.
     */
    private var inventoryRecord: InventoryRecord? = null
    /**
     * The !! throws while the activity is being constructed if DictionaryUtils has no dictionary
     * loaded yet.
     */
    private val dictionary: Dictionary = DictionaryUtils.getInstance().dictionary!!
    /**
     * Maps a reason code to its display text for the reason row; it is built once, when the
     * activity is constructed.
     */
    val reasons = DictionaryUtils.toMap(dictionary.check.reason)
    private var bluetoothUtils: BluetoothUtils? = null
    /**
     * Keeps the latest template list so the Bluetooth submit callback, which runs later, can print
     * it.
     */
    private var printList: List<ModelPrint>? = null
    private var locationAddress: LocationAddress? = null
    private lateinit var adapter: InventoryAdapter
    private var userName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inventory_record)
        addPresenter(presenter)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        findViewById<AppCompatButton>(R.id.print).setOnClickListener { print() }
        restId = intent.getIntExtra("restId", 0)
        userName = intent.getStringExtra("userName") ?: ""
        adapter = InventoryAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        bluetoothUtils = BluetoothUtils(this)
        // The request starts before showLoading; onEnd hides the loading view when the request
        // finishes.
        presenter.checkRestaurantNew(restId)
        showLoading()
        // May be null; the map menu then shows a toast instead of the navigation dialog.
        locationAddress = intent.getParcelableExtra("location")
        updateNav()
    }

    override fun onDestroy() {
        // Releases the Bluetooth helper before the base class tears down.
        bluetoothUtils?.onDestroy()
        super.onDestroy()
    }

    override fun onEnd() {
        super.onEnd()
        hideLoading()
    }

    /**
     * Rebuilds every row from the loaded record. Any exception while building hides the scroll
     * view and shows the empty layout instead.
     */
    override fun toCheckRestaurantNew(data: InventoryRecord) {
        try {
            inventoryRecord = data
            findViewById<AppCompatEditText>(R.id.editRemark).setText(data.remark ?: "")
            // Starting from a fresh empty list means a repeated callback replaces the rows instead
            // of appending duplicates.
            adapter.setDataList(ArrayList())
            adapter.dataList.add(InventoryItem("盘店时间", data.checkTime ?: ""))
            adapter.dataList.add(InventoryItem("餐厅名称", data.restName ?: ""))
            adapter.dataList.add(InventoryItem("餐厅编号", data.restNumb ?: ""))
            adapter.dataList.add(InventoryItem("经办人", userName))
            adapter.dataList.add(InventoryItem("收款人", data.payee ?: ""))
            // Counts get a unit suffix; for example, restCount 12 shows as "12箱".
            adapter.dataList.add(InventoryItem("盘前店存", "${data.restCount}箱"))
            adapter.dataList.add(InventoryItem("盘后店存", "${data.checkCount}箱"))
            // A reason code missing from the map yields null, which the string template renders as
            // the text "null".
            adapter.dataList.add(InventoryItem("盘店缘由", "${reasons[data.reason]}"))
            // A gain or loss of 0 shows "/" rather than a count; for example, checkWin 3 shows
            // "3箱" while checkWin 0 shows "/".
            adapter.dataList.add(InventoryItem("盘店盈", if (data.checkWin == 0) "/" else "${data.checkWin}箱"))
            adapter.dataList.add(InventoryItem("盘店亏", if (data.checkLose == 0) "/" else "${data.checkLose}箱"))
            // The returns row appears only when backNumber is both non-null and non-zero.
            if (data.backNumber != null && data.backNumber != 0) {
                adapter.dataList.add(InventoryItem("撤店退货(套)", "${data.backNumber}套"))
            }
            findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                LineItemDecoration(DisplayUtils.dip2px(this, 1F), resources.getColor(R.color.mainLine))
            )
            // Reveals the content and hides the empty placeholder only after all rows were built
            // without an exception.
            findViewById<NestedScrollView>(R.id.scrollView).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layoutEmpty).visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
            findViewById<NestedScrollView>(R.id.scrollView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layoutEmpty).visibility = View.VISIBLE
        }
    }

    /**
     * printList is stored before branching so the Bluetooth path, which prints after the user
     * picks a device, has it.
     */
    override fun toCheckTemplate(list: List<ModelPrint>) {
        this.printList = list
        // Any state other than STATE_DISCONNECTED sends the template straight to the built-in
        // printer through SunmiPrintUtils.
        if (SunmiPrinterManager.getInstance().state == SunmiPrinterManager.STATE_DISCONNECTED) {
            showPrint()
        } else {
            SunmiPrintUtils.getInstance().printText(list)
        }
    }

    private fun print() {
        // Before the record has loaded there is no checkId, so the click is ignored.
        inventoryRecord?.also { presenter.checkTemplate(it.checkId) }
    }

    private fun printBitmap(bitmap: Bitmap) {
        // Scales the bitmap to 380×380 before sending it; commit() flushes the queued output to
        // the printer.
        val newBitmap: Bitmap = BitmapUtils.zoomImg(bitmap, 380, 380)
        SunmiPrinterManager.getInstance().printBitmap(newBitmap)
        SunmiPrinterManager.getInstance().commit()
    }

    /**
     * Renders template items by type: 0 line feed, 1 divider line, 2 title, 3 label/value
     * pair, 4 signature line. Other types print nothing.
     */
    private fun printText(list: List<ModelPrint>) {
        // Counts printed titles, so only the first type-2 item is printed large and bold (35f),
        // and later titles print as plain text.
        var font = 0
        for (item in list) {
            if (item.type == 0) {
                SunmiPrinterManager.getInstance().sendRawData(byteArrayOf(0x0A))
            } else if (item.type == 1) {
                SunmiPrinterManager.getInstance().sendRawData(PrintCommand.dividerLine())
            } else if (item.type == 2) {
                SunmiPrinterManager.getInstance().setAlignment(1)
                if (font == 0) {
                    SunmiPrinterManager.getInstance().printStyledText((item.title ?: "") + "\n", 35f, true, false)
                    font++
                } else {
                    SunmiPrinterManager.getInstance().printText((item.title ?: "") + "\n")
                }
            } else if (item.type == 3) {
                val left = item.title ?: ""
                val right = item.value ?: ""
                // For alignment 0–2, label and value are concatenated after setAlignment(alignment);
                // any other value lays them out as two columns via printTwoData.
                when (item.alignment) {
                    0 -> {
                        SunmiPrinterManager.getInstance().setAlignment(0)
                        SunmiPrinterManager.getInstance().printText(left + right + "\n")
                    }
                    1 -> {
                        SunmiPrinterManager.getInstance().setAlignment(1)
                        SunmiPrinterManager.getInstance().printText(left + right + "\n")
                    }
                    2 -> {
                        SunmiPrinterManager.getInstance().setAlignment(2)
                        SunmiPrinterManager.getInstance().printText(left + right + "\n")
                    }
                    else -> {
                        // printTwoData lays out the label and value as two columns on one line.
                        SunmiPrinterManager.getInstance().printText(PrintUtils.printTwoData(left, right))
                    }
                }
            } else if (item.type == 4) {
                // Resets to left alignment, because an earlier title or pair may have left it
                // centred or right-aligned.
                SunmiPrinterManager.getInstance().setAlignment(0)
                SunmiPrinterManager.getInstance().printText("签收人：\n")
            }
        }
    }

    /**
     * Checks Bluetooth, then shows the device picker. The chosen device is sent printList, and the
     * result observer ignores every callback.
     */
    private fun showPrint() {
        bluetoothUtils?.also {
            it.checkBluetooth()
            it.showPrint(this, onSubmitListener = object : BluetoothUtils.OnSubmitListener {
                override fun onSubmit(device: BluetoothDevice) {
                    it.startPrint(device, printList, null, object : Observer<Boolean> {
                        override fun onComplete() {}
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(aBoolean: Boolean) {}
                        override fun onError(t: Throwable) {}
                    })
                }
            })
        }
    }

    /**
     * Adds the map menu to the toolbar; each click on it either opens the navigation dialog or
     * shows a toast.
     */
    private fun updateNav() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        var curLat = 0.0
        var curLng = 0.0
        toolbar.inflateMenu(R.menu.menu_info_map)
        toolbar.setOnMenuItemClickListener {
            // The location is read at click time, not when the listener is installed.
            if (locationAddress != null) {
                // 导航
                NavDialogFragment.newInstance()
                    .setListener(object : NavDialogFragment.Listener {
                        override fun selected(map: Int) {
                            // 1 opens openBaiDuNavi and 2 opens openGaoDeNavi, each only if the
                            // matching app is installed, otherwise a toast is shown; any other
                            // value does nothing.
                            when (map) {
                                1 -> {
                                    if (MapUtil.isBaiduMapInstalled()) {
                                        MapUtil.openBaiDuNavi(this@InventoryRecordActivity, curLat, curLng, "我的位置", locationAddress?.latitude ?: 0.0, locationAddress?.longitude ?: 0.0, locationAddress!!.address)
                                    } else {
                                        showToast("请先安装该地图")
                                    }
                                }
                                2 -> {
                                    if (MapUtil.isGdMapInstalled()) {
                                        MapUtil.openGaoDeNavi(this@InventoryRecordActivity, curLat, curLng, "我的位置", locationAddress!!.latitude, locationAddress!!.longitude, locationAddress!!.address)
                                    } else {
                                        showToast("请先安装该地图")
                                    }
                                }
                            }
                        }
                    })
                    .show(supportFragmentManager, "nav_map")
            } else {
                showToast("此餐厅需添加GPS定位信息")
            }
            // Returning true marks the menu click as handled.
            return@setOnMenuItemClickListener true
        }
    }
}
