/*
 * Sends debug messages to logcat under the tag PutIn via d().
 */
package com.valbetec.module.put.loading

import android.util.Log

private const val TAG = "PutIn"

/**
 * 调试日志
 */
fun d(msg: String) {
    Log.d(TAG, msg)
}
