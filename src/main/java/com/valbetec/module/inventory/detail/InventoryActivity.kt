/*
 * Records a stock check for one location, received as the "data" Navigation extra, and saves it
 * through the presenter. onCreate builds a fixed list of label/value rows and asks the presenter
 * for the current user. submit() reads the rows and calls checkSave. toCheckSave then either
 * finishes or, if printing was chosen, calls checkTemplate, and toCheckTemplate prints the result
 * before closing. The listener, submit, showDriver and toUserCurrent all find rows by hard-coded
 * index (3, 6, 7, 8, 9, 10), so adding or reordering rows in onCreate shifts every one of them.
 */
package com.valbetec.module.inventory.detail

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.Driver
import com.valbetec.bean.LocationAddress
import com.valbetec.bean.ModelPrint
import com.valbetec.bean.Navigation
import com.valbetec.bean.User
import com.valbetec.common.DictionaryUtils
import com.valbetec.common.DisplayUtils
import com.valbetec.common.PrintUtils
import com.valbetec.common.SunmiPrintUtils
import com.valbetec.common.adapter.OnItemClickListener
import com.valbetec.common.bluetooth.BluetoothUtils
import com.valbetec.common.dialog.DialogUtils
import com.valbetec.common.init.PrintCommand
import com.valbetec.common.init.SunmiPrinterManager
import com.valbetec.common.view.LineItemDecoration
import com.valbetec.module.inventory.detail.adapter.InventoryAdapter
import com.valbetec.module.inventory.detail.adapter.InventoryItem
import com.valbetec.module.inventory.record.InventoryRecordActivity
import com.valbetec.module.put.loading.dialog.DriverDialogFragment

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class InventoryActivity : CommonActivity(), InventoryContract.View {
    /**
     * Set by the second confirm dialog just before submit(), and read later in toCheckSave to
     * decide whether to fetch the print template.
     */
    private var isPrint = false
    /**
     * Filled by toCheckTemplate and handed to the Bluetooth print job in showPrint.
     */
    private var printList: List<ModelPrint>? = null
    /**
     * Not assigned in this class, so it must be set before onCreate reaches addPresenter, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: InventoryContract.Presenter
    private var user: User? = null
    private var navigation: Navigation? = null
    private var logo: Bitmap? = null
    private lateinit var adapter: InventoryAdapter
    private lateinit var bluetoothUtils: BluetoothUtils

    /**
     * The non-null assertion makes the activity fail during construction if the dictionary has not
     * been loaded.
     */
    private val dictionary = DictionaryUtils.getInstance().dictionary!!
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * The keys of this map are cast to Int when the picker list is built, so any key of another
     * type throws ClassCastException there.
     */
    val reasons = DictionaryUtils.toMap(dictionary.check.reason)
    private var reasonValue: String? = null
    /**
     * Starts at 1 to match reasons[1], the reason shown by default; this key, not the displayed
     * text, is what submit sends as "reason".
     */
    private var reasonKey = 1

    private val drivers: ArrayList<Driver> = ArrayList()
    /**
     * Index into the drivers list, which follows the map's iteration order; it is not the reason
     * key.
     */
    private var driverSelected: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inventory)
        // May be null if the extra is absent; the rows then fall back to "" or 0, and submit does
        // nothing.
        navigation = intent.getParcelableExtra("data")
        attachKeyboardListeners()
        addPresenter(presenter)
        //默认点击事件
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        // The record screen opens only after both navigation and the asynchronously loaded user
        // are present; taps made earlier are still consumed because the lambda returns true.
        toolbar.setOnMenuItemClickListener {
            if (navigation != null && user != null) {
                val intent = Intent(this@InventoryActivity, InventoryRecordActivity::class.java)
                intent.putExtra("restId", navigation!!.id)
                intent.putExtra("userName", user?.name)
                // The location is attached only when both coordinates are non-null, so the 0.0
                // fallbacks inside never actually apply.
                if (navigation?.latitude != null && navigation?.longitude != null) {
                    intent.putExtra(
                        "location",
                        LocationAddress(
                            navigation?.latitude ?: 0.0,
                            navigation?.longitude ?: 0.0,
                            navigation?.address
                        )
                    )
                }
                startActivity(intent)
            }
            true
        }
        //盘点操作
        adapter = InventoryAdapter()
        // The check time is taken once, when the screen is created, and is not refreshed before
        // submitting.
        val currentDate = simpleDateFormat.format(Date())
        adapter.dataList = ArrayList()
        // Row order fixes the indices used elsewhere: 3 is later overwritten with the user's name,
        // 6 is the typed count, 7 is the reason, 8 and 9 show the difference, and 10 is the return
        // count.
        adapter.dataList.add(InventoryItem("盘店时间", currentDate))
        adapter.dataList.add(InventoryItem("餐厅名称", navigation?.name ?: ""))
        adapter.dataList.add(InventoryItem("餐厅编号", navigation?.numb ?: ""))
        adapter.dataList.add(InventoryItem("经办人", navigation?.developer ?: ""))
        adapter.dataList.add(InventoryItem("收款人", navigation?.payee ?: ""))
        // A null restCount displays as 0 followed by the unit suffix.
        adapter.dataList.add(InventoryItem("盘前店存", "" + (navigation?.restCount ?: 0) + "箱"))
        adapter.dataList.add(InventoryItem("盘后店存", "", 1))
        // The non-null assertion on the next line fails if the reasons map has no key 1.
        reasonValue = reasons[1]
        // The route string makes this row open the reason picker through the item click listener
        // below.
        adapter.dataList.add(InventoryItem("盘店缘由", reasonValue!!, 0, true, "route_driver_select"))
        adapter.dataList.add(InventoryItem("盘店盈", "/"))
        adapter.dataList.add(InventoryItem("盘店亏", "/"))
        adapter.dataList.add(InventoryItem("撤店退货(套)", "", 3))

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            setAdapter(this@InventoryActivity.adapter)
        }.addItemDecoration(
            LineItemDecoration(
                DisplayUtils.dip2px(
                    this,
                    1f
                ), resources.getColor(R.color.line)
            )
        )
        // Receives the text typed into editable rows; only positions 6 and 10 are handled, and any
        // other position is ignored.
        adapter.setListener(object : InventoryAdapter.Listener {
            override fun action(text: String?, position: Int) {
                try {
                    // Example: restCount 10 and a typed 7 give result 3, so row 8 shows "/" and
                    // row 9 shows "3箱". A typed 12 gives -2, so row 8 shows "2箱" and row 9 shows
                    // "/". Clearing the field counts as 0.
                    if (position == 6) {
                        val restCount = navigation?.restCount ?: 0
                        val checkCount: Int
                        if (!TextUtils.isEmpty(text)) {
                            // toInt throws on non-numeric or out-of-range text; the catch below
                            // only logs it, leaving every row unchanged.
                            checkCount = text?.toInt() ?: 0
                            // Stores the parsed number, so input such as "007" is kept as "7".
                            adapter.getData(6).v = checkCount.toString()
                        } else {
                            checkCount = 0
                            adapter.getData(6).v = ""
                        }
                        val result = restCount - checkCount
                        if (result == 0) {
                            adapter.getData(8).v = "/"
                            adapter.getData(9).v = "/"
                        } else if (restCount > checkCount) {
                            adapter.getData(8).v = "/"
                            adapter.getData(9).v = "" + Math.abs(result) + "箱"
                        } else {
                            adapter.getData(8).v = "" + Math.abs(result) + "箱"
                            adapter.getData(9).v = "/"
                        }
                        adapter.notifyItemChanged(8, false)
                        adapter.notifyItemChanged(9, false)
                        adapter.notifyItemChanged(6, false)
                    } else if (position == 10) {
                        val backNumber: Int
                        if (!TextUtils.isEmpty(text)) {
                            backNumber = text?.toInt() ?: 0
                            adapter.getData(10).v = backNumber.toString()
                        } else {
                            adapter.getData(10).v = ""
                        }
                        adapter.notifyItemChanged(10, false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // Two nested alerts: the first confirms the submission, the second chooses printing. Both
        // of its buttons call submit and differ only in isPrint. Cancelling the first alert does
        // nothing, because no cancel listener is passed.
        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            DialogUtils.showAlert(this@InventoryActivity, null, "确定要提交吗？", null, null, object : DialogUtils.OnSubmitListener {
                override fun onSubmit() {
                    DialogUtils.showAlert(this@InventoryActivity, null, "是否打印？", null, null, object : DialogUtils.OnSubmitListener {
                        override fun onSubmit() {
                            isPrint = true
                            submit()
                        }
                    }, object : DialogUtils.OnCancelListener {
                        override fun onCancel() {
                            isPrint = false
                            submit()
                        }
                    })
                }
            })
        }

        // Each reason entry becomes a Driver whose id is the map key and whose name is the text,
        // so the picker positions follow the map's order.
        reasons.forEach { entry ->
            val value = entry.value
            drivers.add(Driver(entry.key as Int, value))
        }
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Only rows whose route is "route_driver_select" react to clicks.
                val route = adapter.getData(position).route
                when (route) {
                    "route_driver_select" -> {
                        showDriver(drivers)
                    }
                }
            }
        })
        bluetoothUtils = BluetoothUtils(this)
        // Starts the user lookup; toUserCurrent receives the result.
        request()
    }

    private fun printText(list: List<ModelPrint>) {
        var num = 0
        // Type 0 sends one raw line feed, 1 sends a divider line, 2 is a title, 3 is a
        // title/value line, 4 is a signature line. Other types are skipped.
        for (model in list) {
            if (model.type == 0) {
                SunmiPrinterManager.getInstance().sendRawData(byteArrayOf(0x0a))
            } else if (model.type == 1) {
                SunmiPrinterManager.getInstance().sendRawData(PrintCommand.dividerLine())
            } else if (model.type == 2) {
                SunmiPrinterManager.getInstance().setAlignment(1)
                // num counts type-2 rows, so only the first title is printed with printStyledText
                // at size 35 and bold; later titles use plain printText.
                if (num == 0) {
                    num++
                    SunmiPrinterManager.getInstance().printStyledText((model.title ?: "") + "\n", 35f, true, false)
                } else {
                    SunmiPrinterManager.getInstance().printText((model.title ?: "") + "\n")
                }
            } else if (model.type == 3) {
                val title = model.title ?: ""
                val value = model.value ?: ""
                // Alignments 0 to 2 are passed straight to setAlignment before printing title and
                // value joined together. Any other value prints them as two columns.
                when (model.alignment) {
                    0 -> {
                        SunmiPrinterManager.getInstance().setAlignment(0)
                        SunmiPrinterManager.getInstance().printText("" + title + value + "\n")
                    }
                    1 -> {
                        SunmiPrinterManager.getInstance().setAlignment(1)
                        SunmiPrinterManager.getInstance().printText("" + title + value + "\n")
                    }
                    2 -> {
                        SunmiPrinterManager.getInstance().setAlignment(2)
                        SunmiPrinterManager.getInstance().printText("" + title + value + "\n")
                    }
                    else -> SunmiPrinterManager.getInstance().printText(PrintUtils.printTwoData(title, value))
                }
            } else if (model.type == 4) {
                SunmiPrinterManager.getInstance().setAlignment(0)
                // Type 4 prints a fixed label and ignores the model's title and value.
                SunmiPrinterManager.getInstance().printText("签收人：\n")
            }
        }
    }

    private fun request() {
        presenter.userCurrent()
    }

    /**
     * Uses request code 0, which is the code onRequestPermissionsResult checks; below API 23
     * nothing is requested.
     */
    private fun requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ), 0
            )
        }
    }

    /**
     * Opens the picker with driverSelected preselected. A selection updates the position, the
     * displayed text in row 7 and reasonKey, which submit sends.
     */
    private fun showDriver(list: ArrayList<Driver>) {
        val title = getString(R.string.pd_reasone)
        DriverDialogFragment.newInstance(list, driverSelected, title)
            .setListener(object : DriverDialogFragment.Listener {
                override fun onSelect(driver: Driver, position: Int) {
                    driverSelected = position
                    reasonValue = driver.name
                    reasonKey = driver.id
                    adapter.getData(7).v = reasonValue as String
                    adapter.notifyDataSetChanged()
                }
            })
            .show(supportFragmentManager, "inventory")
    }

    private fun showPrint() {
        // Checks Bluetooth first, then lets the user pick a device, which receives printList. Only
        // onComplete finishes the activity, so after an error the screen stays open with no
        // message.
        bluetoothUtils.checkBluetooth()
        bluetoothUtils.showPrint(this@InventoryActivity, null, null, null, object : BluetoothUtils.OnSubmitListener {
            override fun onSubmit(device: BluetoothDevice) {
                bluetoothUtils.startPrint(device, printList, null, object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(b: Boolean) {

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {
                        finish()
                    }
                })
            }
        })
    }

    /**
     * Validates before sending anything. An empty row 6 shows an alert and returns early. "/" in
     * row 6 or row 10, and "" in row 10, count as 0. Example: row 6 "7" and row 10 "" send
     * checkCount 7 and backNumber 0. A parse failure is caught before showLoading, so no spinner
     * is left showing.
     */
    fun submit() {
        if (navigation != null) {
            try {
                val value = adapter.getData(6).v
                if (value == "") {
                    DialogUtils.showAlert(this@InventoryActivity, null, "盘后店存不能为空!", null, null, object : DialogUtils.OnSubmitListener {
                        override fun onSubmit() {

                        }
                    })
                    return
                }
                val checkCount = if (value == "/") 0 else value.replace("箱", "").toInt()
                val backNumberText = adapter.getData(10).v
                val backNumber = if (backNumberText == "/" || backNumberText == "") 0 else backNumberText.replace("套", "").toInt()

                val editRemark = findViewById<AppCompatEditText>(R.id.editRemark)
                val remark = editRemark.text.toString()
                // The loading indicator shown here is hidden again in onEnd.
                showLoading()

                val jsonObject = JsonObject()
                jsonObject.addProperty("restId", navigation!!.id)
                // Sends the original restCount from navigation, not the text of row 5.
                jsonObject.addProperty("restCount", navigation!!.restCount)
                jsonObject.addProperty("checkCount", checkCount)
                jsonObject.addProperty("remark", remark)
                jsonObject.addProperty("reason", reasonKey)
                jsonObject.addProperty("backNumber", backNumber)
                presenter.checkSave(jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Replaces row 3, which started with navigation.developer, with the user's name; storing user
     * also enables the toolbar menu action.
     */
    override fun toUserCurrent(user: User) {
        this.user = user
        adapter.getData(3).v = user.name
        adapter.notifyItemChanged(3, false)
    }

    /**
     * When the built-in printer reports disconnected, the list is kept in printList and Bluetooth
     * printing is offered; otherwise the list is printed on the built-in printer and the screen
     * closes immediately.
     */
    override fun toCheckTemplate(list: List<ModelPrint>) {
        printList = list
        //蓝牙打印
        if (SunmiPrinterManager.getInstance().state == SunmiPrinterManager.STATE_DISCONNECTED) {
            showPrint()
        } else {
            SunmiPrintUtils.getInstance().printText(list)
            finish()
        }
    }

    /**
     * The saved record id is passed to checkTemplate only when printing was chosen.
     */
    override fun toCheckSave(id: Int) {
        showToast("提交成功")
        if (isPrint) {
            presenter.checkTemplate(id)
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // Releases the Bluetooth helper before the activity is torn down.
        bluetoothUtils.onDestroy()
        super.onDestroy()
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 0 is handled, and only the first grant result is checked before the
        // print chooser is shown.
        if (requestCode == 0 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showPrint()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The bottom bar is shown again 100 ms later, and the runnable looks the view up again when it
     * runs.
     */
    override fun onHideKeyboard() {
        val layoutBottom = findViewById<FrameLayout>(R.id.layoutBottom)
        if (layoutBottom != null) {
            layoutBottom.postDelayed({
                val layoutBottom = findViewById<FrameLayout>(R.id.layoutBottom)
                layoutBottom.visibility = View.VISIBLE
            }, 100)
        }
    }

    override fun onShowKeyboard() {
        // Hides the bottom bar while the keyboard is shown; onHideKeyboard restores it.
        val layoutBottom = findViewById<FrameLayout>(R.id.layoutBottom)
        layoutBottom.visibility = View.GONE
    }

    /**
     * Ends the loading state started in submit.
     */
    override fun onEnd() {
        super.onEnd()
        hideLoading()
    }
}
