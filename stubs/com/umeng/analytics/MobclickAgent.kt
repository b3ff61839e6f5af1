/*
 * Stand-in for Umeng's analytics: events are written to the log under the tag MobclickAgent.
 */
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        Log.i("MobclickAgent", eventId)
    }
}
