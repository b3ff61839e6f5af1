/*
 * Keeps the open activities so that all of them can be finished at once.
 */
package com.dorvonix.base.utils

import android.app.Activity

class XIActivityUtil {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun popAllActivity() {
        activities.toList().forEach { it.finish() }
        activities.clear()
    }

    companion object {
        val INSTANCE by lazy { XIActivityUtil() }
    }
}
