/*
 * Tells the user that setting a ringtone needs permissions that are not granted.
 */
package com.soldalin.callshow.dazzlecolor.dilog

import android.content.Context

class SetTingShowDialog(context: Context, private val listener: Listener) :
    TipDialog(context, "权限不足", "设置铃声需要存储和修改系统设置权限，请在系统设置中开启", "知道了") {
    interface Listener {
        fun onClick()
    }

    override fun onSure() = listener.onClick()
}
