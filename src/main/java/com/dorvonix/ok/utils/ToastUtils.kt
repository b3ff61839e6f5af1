/*
 * Shows short toasts from anywhere, through the application context.
 */
package com.dorvonix.ok.utils

import android.widget.Toast

object ToastUtils {
    @JvmStatic
    fun showShort(text: String) {
        Toast.makeText(AppUtils.getApp(), text, Toast.LENGTH_SHORT).show()
    }
}
