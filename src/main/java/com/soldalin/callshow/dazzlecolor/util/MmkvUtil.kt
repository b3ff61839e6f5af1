/*
 * The app's key-value store, kept in the app's SharedPreferences.
 */
package com.soldalin.callshow.dazzlecolor.util

import android.content.Context
import com.dorvonix.ok.utils.AppUtils

object MmkvUtil {
    private fun prefs() = AppUtils.getApp().getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    @JvmStatic
    fun setLong(key: String, value: Long) = prefs().edit().putLong(key, value).apply()

    /** A null value removes the key. */
    @JvmStatic
    fun setString(key: String, value: String?) = prefs().edit().putString(key, value).apply()

    @JvmStatic
    fun getString(key: String): String? = prefs().getString(key, null)
}
