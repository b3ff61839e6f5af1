/*
 * Writes the app's log lines under one tag.
 */
package com.dorvonix.ok.utils

import android.util.Log

object LogUtils {
    @JvmStatic
    fun e(msg: String) {
        Log.e("LogUtils", msg)
    }
}
