/*
 * Finds bonded and discovered Bluetooth printers, lets the user pick one in a dialog, and prints
 * receipts to it over an RFCOMM socket. The device list is filled from bonded devices at
 * construction and grows as the discovery receiver reports devices. Both paths go through
 * addBluetoothDevice, and the shared DeviceAdapter shows the list in showPrint. The chosen device
 * goes to startPrint, which connects on a background thread and calls sendToPrinter. That binds
 * the socket stream to PrintUtils, renders the ModelPrint list as text commands and sends the
 * bitmap as raster bytes. A receiver registered by checkBluetooth must be released through
 * onDestroy.
 */
package com.valbetec.common.bluetooth

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView

import com.valbetec.R
import com.valbetec.bean.ModelPrint
import com.valbetec.bean.User
import com.valbetec.common.BitmapUtils
import com.valbetec.common.CurrentUserUtils
import com.valbetec.common.PrintUtils
import com.valbetec.common.adapter.OnItemClickListener
import com.valbetec.common.view.LineItemDecoration
import com.valbetec.common.view.ReceiptRenderer

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.io.OutputStream
import java.util.UUID

/**
 * Holds the activity used to register the receiver, launch the enable request and show toasts;
 * bluetoothDevices is the list that both the dialog and the submit lookup work from.
 */
class BluetoothUtils(var activity: Activity) {
    /**
     * Requires Bluetooth hardware: getDefaultAdapter returns null without it, and this non-null
     * property then fails construction.
     */
    private var bluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    /**
     * New entries go to the front and replace an earlier entry with the same address.
     */
    private var bluetoothDevices = ArrayList<PrintBean>()
    /**
     * One adapter per instance, reused by every showPrint call and refreshed by the receiver as
     * devices are found.
     */
    private var deviceAdapter = DeviceAdapter()
    /**
     * Set from the socket in sendToPrinter and handed to PrintUtils by initPrint; null until the
     * first connected send.
     */
    private var outputStream: OutputStream? = null

    var bitmap: Bitmap? = null

    /**
     * Runs at construction, so until discovery adds more, the list holds only bonded devices whose
     * full device class matches.
     */
    init {
        // 获取已绑定设备
        for (bluetoothDevice in bluetoothAdapter.bondedDevices) {
            // 1664 = 0x0680，成像类打印机
            if (bluetoothDevice?.bluetoothClass?.deviceClass == 1664) {
                addBluetoothDevice(bluetoothDevice)
            }
        }
    }

    /**
     * 去除相同设备
     */
    private fun addBluetoothDevice(bluetoothDevice: BluetoothDevice) {
        // Drops any existing entry with the same address so a rediscovered device is not listed
        // twice.
        try {
            for (i in bluetoothDevices.indices) {
                if (bluetoothDevice.address == bluetoothDevices[i].device.address) {
                    bluetoothDevices.removeAt(i)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A device with a null name is not added, although any earlier entry with its address was
        // already removed above.
        if (bluetoothDevice.name != null) {
            // Index 0 puts the most recent find at the top of the dialog list.
            bluetoothDevices.add(0, PrintBean(bluetoothDevice))
        }
    }

    /**
     * 大字体打印
     */
    private fun printBigText(printBeans: List<ModelPrint>) {
        // Double height and line spacing are set once for the whole receipt, and no entry selects
        // NORMAL afterwards, so every line prints at double height.
        PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT)
        PrintUtils.selectCommand(PrintUtils.LINE_SPACING)

        // type picks the layout: 0 blank line, 1 separator, 2 centered bold heading, 3 title and
        // value row, 4 signature label; other values print nothing.
        for (printBean in printBeans) {
            when {
                printBean.type == 0 -> {
                    //换行
                    PrintUtils.printText("\n")
                }
                printBean.type == 1 -> {
                    //分隔线
                    PrintUtils.printText("--------------------------------\n")
                }
                printBean.type == 2 -> {
                    //商户名称 or 其他
                    PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER)//居中
                    PrintUtils.selectCommand(PrintUtils.BOLD)//加粗
                    PrintUtils.printText((printBean.title ?: "") + "\n")
                    PrintUtils.selectCommand(PrintUtils.BOLD_CANCEL)//取消加粗
                }
                printBean.type == 3 -> {
                    //数据
                    val title = printBean.title ?: ""
                    val value = printBean.value ?: ""

                    // alignment 1 centers, 2 right-aligns, 3 prints the string printTwoData builds
                    // from title and value, and any other value left-aligns.
                    when (printBean.alignment) {
                        1 -> {
                            //居中对齐
                            PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER)
                            PrintUtils.printText("$title$value\n")
                        }
                        2 -> {
                            //右对齐
                            PrintUtils.selectCommand(PrintUtils.ALIGN_RIGHT)
                            PrintUtils.printText("$title$value\n")
                        }
                        3 -> {
                            //左右对齐
                            PrintUtils.printText(PrintUtils.printTwoData(title, value))
                        }
                        else -> {
                            //左对齐
                            PrintUtils.selectCommand(PrintUtils.ALIGN_LEFT)
                            PrintUtils.printText("$title$value\n")
                        }
                    }
                }
                printBean.type == 4 -> {
                    //签字
                    PrintUtils.selectCommand(PrintUtils.ALIGN_LEFT)
                    PrintUtils.printText("签收人：\n")
                }
            }
        }
    }

    /**
     * 打印图片
     */
    private fun printBitmap(bitmap: Bitmap) {
        val mRender = ReceiptRenderer.getInstance()
        // The image is passed through zoomImg with 380 and 380 before being appended to the shared
        // renderer.
        mRender.appendBitmap(BitmapUtils.zoomImg(bitmap, 380, 380))
        // The renderer's raster bytes are sent through selectCommand, the same path used for the
        // text formatting commands.
        val data  : ByteArray = mRender.toRasterBytes()
        PrintUtils.selectCommand(data)
    }

    /**
     * 打印文字
     */
    private fun printText(printBeans: List<ModelPrint>) {
        // Large-font mode applies only when the current user's printBigFontEnabled is exactly 1; a
        // null user, a null flag or any other value uses the normal layout below.
        val currentUser: User? = CurrentUserUtils.getInstance().currentUser
        if (currentUser?.printBigFontEnabled != null && currentUser.printBigFontEnabled == 1) {
            printBigText(printBeans)
        } else {
            // Counts enlarged headings so that only the first type 2 entry prints large; later
            // headings stay normal size but still centered and bold.
            var bigTitleCount = 0
            for (printBean in printBeans) {
                when {
                    printBean.type == 0 -> {
                        //换行
                        PrintUtils.printText("\n")
                    }
                    printBean.type == 1 -> {
                        //分割线
                        PrintUtils.printText("--------------------------------\n")
                    }
                    printBean.type == 2 -> {
                        //商户名称 or 其他
                        PrintUtils.selectCommand(PrintUtils.LINE_SPACING_DEFAULT)
                        PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER)//居中
                        PrintUtils.selectCommand(PrintUtils.BOLD)//加粗
                        if (bigTitleCount == 0) {
                            // A title of three characters or fewer gets double width as well as
                            // double height; for example, a two-character title prints at double
                            // width and height, while a four-character title gets double height
                            // only.
                            if ((printBean.title ?: "").length <= 3) {
                                PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT_WIDTH)
                            } else {
                                PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT)
                            }
                            PrintUtils.printText((printBean.title ?: "") + "\n")
                            // An extra blank line follows only the enlarged first heading.
                            PrintUtils.printText("\n")
                            bigTitleCount++
                        } else {
                            PrintUtils.printText((printBean.title ?: "") + "\n")
                        }
                        PrintUtils.selectCommand(PrintUtils.NORMAL)
                        PrintUtils.selectCommand(PrintUtils.BOLD_CANCEL)
                    }
                    printBean.type == 3 -> {
                        //数据
                        val title = printBean.title ?: ""
                        val value = printBean.value ?: ""

                        when (printBean.alignment) {
                            1 -> {
                                //居中对齐
                                PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER)
                                PrintUtils.printText("$title$value\n")
                            }
                            2 -> {
                                //右对齐
                                PrintUtils.selectCommand(PrintUtils.ALIGN_RIGHT)
                                PrintUtils.printText("$title$value\n")
                            }
                            3 -> {
                                //左右对齐
                                PrintUtils.printText(PrintUtils.printTwoData(title, value))
                            }
                            else -> {
                                //左对齐
                                PrintUtils.selectCommand(PrintUtils.ALIGN_LEFT)
                                PrintUtils.printText("$title$value\n")
                            }
                        }

                        // Every data row ends by selecting NORMAL, whichever alignment branch ran.
                        PrintUtils.selectCommand(PrintUtils.NORMAL)
                    }
                    printBean.type == 4 -> {
                        //签字
                        PrintUtils.selectCommand(PrintUtils.ALIGN_LEFT)
                        PrintUtils.printText("签收人：\n")
                    }
                }
            }
        }
    }

    /**
     * True while receiver is registered with activity; it stops searchDevices from registering
     * twice and onDestroy from unregistering a receiver that was never registered.
     */
    private var mReceiverTag = false

    /**
     * 设置状态
     */
    private fun setViewStatus(canSearch: Boolean) {
    }

    /**
     * Registers the found-device receiver on the first call only, then starts a new discovery on
     * every call.
     */
    private fun searchDevices() {
        // 注册搜索广播
        if (!mReceiverTag) {
            val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
            // 注册广播
            activity.registerReceiver(receiver, filter)
            mReceiverTag = true
        }

        // 开始搜索
        bluetoothAdapter.startDiscovery()
    }

    /**
     * Adds discovered devices whose class advertises the RENDER service, then refreshes the dialog
     * list.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            if (BluetoothDevice.ACTION_FOUND == action) {
                // 获取搜到的BluetoothDevice对象
                val bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE) as BluetoothDevice?
                val bluetoothClass = bluetoothDevice?.bluetoothClass

                // Devices without a class are not added, but the list is still refreshed below.
                if (bluetoothClass != null) {
                    var info = ""
                    bluetoothDevice?.run {
                        info = "$name $bluetoothClass $type "
                    }
                    // Discovered devices are filtered by the RENDER service bit, while init
                    // filters bonded devices by exact device class, so the two sources can admit
                    // different devices.
                    if (bluetoothClass.hasService(BluetoothClass.Service.RENDER)) {
                        addBluetoothDevice(bluetoothDevice!!)
                    }
                }
                // Runs for every ACTION_FOUND broadcast, whether or not a device was added.
                deviceAdapter.notifyDataSetChanged()
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED == action) {
                // 状态改变的广播
                setViewStatus(false)
            }
        }
    }

    fun checkBluetooth() {
        // When the adapter is off, this call only launches the enable request and starts no
        // search; when it is on, discovery starts directly.
        if (!bluetoothAdapter.isEnabled) {
            //蓝牙未开启，请求开启蓝牙
            val intentBtEnabled = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            intentBtEnabled.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 20)
            ActivityCompat.startActivityForResult(activity, intentBtEnabled, REQUEST_ENABLE_BT, null)
        } else {
            //可以已经打开，直接开始搜索外部设备
            searchDevices()
        }
    }

    fun closeBluetooth() {
        // Turns the adapter off for the whole device, not only for this app.
        bluetoothAdapter.disable()
    }

    /**
     * 初始化打印
     */
    fun initPrint() {
        // The current outputStream is handed to PrintUtils first; then reset and default spacing
        // are sent so that each receipt starts from the same printer state.
        PrintUtils.setOutputStream(outputStream)
        PrintUtils.selectCommand(PrintUtils.RESET)
        PrintUtils.selectCommand(PrintUtils.LINE_SPACING_DEFAULT)
    }

    @Throws(IOException::class)
    fun sendToPrinter(mmSocket: BluetoothSocket, content: List<ModelPrint>? = null, bitmap: Bitmap?) {
        // A socket that is not connected is skipped without error: no stream is set and nothing is
        // printed.
        if (mmSocket.isConnected) {
            outputStream = mmSocket.outputStream//得到蓝牙的输出流
            // Must run after outputStream is assigned, or PrintUtils would receive the previous
            // stream or null.
            initPrint()

            // Text is sent before the image; either part may be null and is then skipped.
            content?.let {
                printText(it)
            }

            bitmap?.let {
                printBitmap(it)
            }
        }
    }

    /**
     * Unregistering only when registered avoids the IllegalArgumentException Android throws for an
     * unknown receiver, and clearing the flag lets a later search register again.
     */
    fun onDestroy() {
        if (mReceiverTag) {
            mReceiverTag = false
            activity.unregisterReceiver(receiver)
        }
    }

    /**
     * Launches the same enable request as checkBluetooth, without checking the current state or
     * starting a search.
     */
    fun openBluetooth() {
        val intentBtEnabled = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        intentBtEnabled.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 20)
        ActivityCompat.startActivityForResult(activity, intentBtEnabled, REQUEST_ENABLE_BT, null)
    }

    companion object {
        const val PRINT_TYPE = 1
        /**
         * Request code attached to the enable request, so the activity's result callback can
         * recognise it.
         */
        const val REQUEST_ENABLE_BT = 1

        // 串口（SPP）服务UUID
        private val MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }

    /**
     * Shows a dialog listing bluetoothDevices and passes the chosen device to onSubmitListener.
     * title, left and right replace the layout texts only when non-null. Any non-null flag, even
     * false, stops the dialog from being dismissed by back or by touching outside.
     */
    fun showPrint(context: Context, title: String? = null, left: String? = null, right: String? = null, onSubmitListener: OnSubmitListener? = null, flag: Boolean? = null) {
        val builder = AlertDialog.Builder(context)

        @SuppressLint("InflateParams") val inflate = LayoutInflater.from(context).inflate(R.layout.alert_print_layout, null)
        val tvCancel = inflate.findViewById<TextView>(R.id.tvLeft)
        val tvSubmit = inflate.findViewById<TextView>(R.id.tvRight)
        val tvTitle = inflate.findViewById<TextView>(R.id.tvTitle)

        title?.let {
            tvTitle.text = it
        }

        left?.let {
            tvCancel.text = it
        }

        right?.let {
            tvSubmit.text = it
        }

        val rvRoom = inflate.findViewById<RecyclerView>(R.id.rvGoods)

        // A tap only records the row in current and redraws the list so the check icon moves;
        // nothing is submitted until the right button is pressed.
        deviceAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                deviceAdapter.current = position
                deviceAdapter.notifyDataSetChanged()
            }
        })


        rvRoom.adapter = deviceAdapter
        rvRoom.addItemDecoration(LineItemDecoration(1, activity.resources.getColor(R.color.divider)))

        deviceAdapter.setDataList(bluetoothDevices)

        deviceAdapter.notifyDataSetChanged()


        val mDialog = builder.create()
        if (flag != null) {
            mDialog.setCancelable(false)
            mDialog.setCanceledOnTouchOutside(false)
        }
        mDialog.show()

        val window = mDialog.window
        // The inflated layout becomes the window content only after show(), once the dialog has
        // built its window.
        window?.setContentView(inflate)

        tvCancel.setOnClickListener {
            mDialog.dismiss()
        }

        tvSubmit.setOnClickListener {
            // Submit needs either a tapped row or an address remembered from an earlier submit;
            // without either it shows a toast and keeps the dialog open.
            if (deviceAdapter.current == null && DeviceAdapter.Address.name == null) {
                Toast.makeText(activity, "请选择设备", Toast.LENGTH_SHORT).show()
            } else {
                // With no tap, the remembered address is looked up in the list; if that device is
                // not listed, no callback fires but the dialog still closes.
                if (deviceAdapter.current == null) {
                    for (i in 0 until deviceAdapter.dataList.size) {
                        val bluetoothDevice = deviceAdapter.dataList[i].device
                        if (DeviceAdapter.Address.name == bluetoothDevice.address) {
                            onSubmitListener?.onSubmit(bluetoothDevice)
                            break
                        }
                    }
                } else {
                    val bluetoothDevice = deviceAdapter.dataList[deviceAdapter.current!!].device
                    // Storing the address in the shared Address object preselects this device in
                    // later dialogs, even those of another BluetoothUtils instance.
                    DeviceAdapter.Address.name = bluetoothDevice.address
                    onSubmitListener?.onSubmit(bluetoothDevice)
                }
                mDialog.dismiss()
            }
        }
    }

    /**
     * Runs on the io scheduler and delivers to observer on the main thread. observer gets true
     * only if connect and sendToPrinter both finish without an exception; otherwise it gets only
     * onComplete, never onError.
     */
    fun startPrint(device: BluetoothDevice, content: List<ModelPrint>? = null, bitmap: Bitmap? = null, observer: Observer<Boolean>) {
        Observable.create(ObservableOnSubscribe<Boolean> {

            var mmSocket: BluetoothSocket? = null

            try {
                //根据UUID获取一个BluetoothSocket
                mmSocket = device.createRfcommSocketToServiceRecord(MY_UUID)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //取消蓝牙设备的搜索
            bluetoothAdapter.cancelDiscovery()

            // If socket creation failed, nothing is sent and the stream completes without a value;
            // discovery is cancelled just above in every case because an active scan slows
            // connecting.
            if (mmSocket != null) {
                //链接BluetoothSocket
                try {
                    mmSocket.connect()
                    sendToPrinter(mmSocket, content, bitmap)// 发送数据
                    //如果成功连接，则关闭连接
                    if (mmSocket.isConnected) {
                        // The socket is closed right after sending, so each print opens a new
                        // connection.
                        mmSocket.close()// 用完记得关闭
                    }
                    it.onNext(true)
                } catch (e: Exception) {
                    // Errors while closing are ignored, and the original exception is not passed
                    // to the observer.
                    try {
                        mmSocket?.close()
                    } catch (e: Exception) {
                    }
                }
            }
            it.onComplete()
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(observer)
    }

    /**
     * Implemented by the caller of showPrint to receive the device picked in the dialog.
     */
    interface OnSubmitListener {
        fun onSubmit(device: BluetoothDevice)
    }
}
