/*
 * Holds the application, handed over at start, for the utilities that need a context.
 */
package com.dorvonix.ok.utils

import android.app.Application

object AppUtils {
    private lateinit var app: Application

    @JvmStatic
    fun init(application: Application) {
        app = application
    }

    @JvmStatic
    fun getApp(): Application = app

    @JvmStatic
    fun getAppVersionName(): String? = app.packageManager.getPackageInfo(app.packageName, 0).versionName
}
