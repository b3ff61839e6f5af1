/*
 * Click handling that ignores a second click within a second of the first.
 */
package com.soldalin.callshow.dazzlecolor.util

import android.os.SystemClock
import android.view.View

object RxUtils {
    private const val WINDOW_MS = 1000L

    interface OnEvent {
        fun onEventClick()
    }

    fun doubleClick(view: View, event: OnEvent) {
        var last = -WINDOW_MS
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= WINDOW_MS) {
                last = now
                event.onEventClick()
            }
        }
    }
}
