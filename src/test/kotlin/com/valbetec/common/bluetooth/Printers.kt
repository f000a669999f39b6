package com.valbetec.common.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import com.valbetec.common.init.SunmiPrinterManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PipedOutputStream
import java.util.UUID

/** The two printers a receipt can go to under Robolectric. */
object Printers {

    /**
     * Binds the built-in printer stand-in again, as App does at start but with a printer present, and returns
     * its log file, emptied. Other tests expect no printer, so the setting is cleared right after binding (the
     * next test's App binds again and finds none).
     */
    fun builtIn(): File {
        val log = File(System.getProperty("sunmi.printer.log", "target/sunmi-printer.log"))
        log.delete()
        System.setProperty("sunmi.printer", "true")
        SunmiPrinterManager.getInstance().bindService(RuntimeEnvironment.getApplication())
        System.clearProperty("sunmi.printer")
        return log
    }

    /** A paired Bluetooth printer (device class 0x0680, imaging printer) on an enabled adapter. */
    fun bluetooth(): BluetoothDevice {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT")
        val device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        shadowOf(device).setName("票据打印机")
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass::class.java,
            ClassParameter.from(Int::class.javaPrimitiveType, 0x0680)))
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setBondedDevices(setOf(device))
        return device
    }

    /** Collects what the app writes to the device's next RFCOMM socket. */
    fun socket(device: BluetoothDevice): ByteArrayOutputStream {
        val received = ByteArrayOutputStream()
        ShadowBluetoothDevice.reset()   // Robolectric hands out one socket, closed after each print
        val socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
        shadowOf(socket).setOutputStream(object : PipedOutputStream() {
            override fun write(b: Int) = synchronized(received) { received.write(b) }
            override fun write(b: ByteArray, off: Int, len: Int) = synchronized(received) { received.write(b, off, len) }
            override fun flush() {}
        })
        return received
    }

    /** GBK text and command bytes, joined, as PrintUtils sends them. */
    fun bytes(vararg parts: Any): ByteArray {
        val out = ByteArrayOutputStream()
        for (p in parts) out.write(if (p is String) p.toByteArray(charset("GBK")) else p as ByteArray)
        return out.toByteArray()
    }
}
