/*
 * Wraps a BluetoothDevice as the row item DeviceAdapter displays.
 */
package com.valbetec.common.bluetooth

import android.bluetooth.BluetoothDevice

class PrintBean(val device: BluetoothDevice)
