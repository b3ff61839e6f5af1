/*
 * Draws a screen under a transparent status bar and keeps its top bar clear of it.
 */
package com.soldalin.callshow.dazzlecolor.util

import android.app.Activity
import android.graphics.Color
import android.view.View

object StatusBarUtil {
    fun setPaddingSmart(activity: Activity, view: View) {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** dark: dark status bar icons, for a light screen. */
    fun darkMode(activity: Activity, dark: Boolean) {
        activity.window.statusBarColor = Color.TRANSPARENT
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (dark) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        activity.window.decorView.systemUiVisibility = flags
    }
}
