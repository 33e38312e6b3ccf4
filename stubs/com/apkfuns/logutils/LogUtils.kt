/*
 * Stand-in for LogUtils (com.apkfuns.logutils), which no registry serves: writes to android.util.Log.
 */
package com.apkfuns.logutils

import android.util.Log

object LogUtils {
    private const val TAG = "LogUtils"

    @JvmStatic
    fun i(message: Any?) {
        Log.i(TAG, message.toString())
    }

    @JvmStatic
    fun e(message: Any?) {
        Log.e(TAG, message.toString())
    }
}
