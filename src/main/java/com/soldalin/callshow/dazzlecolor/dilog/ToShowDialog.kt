/*
 * Offers a short video that, once watched, sets the chosen ring as the ringtone.
 */
package com.soldalin.callshow.dazzlecolor.dilog

import android.content.Context

class ToShowDialog(context: Context, private val listener: Listener) :
    TipDialog(context, "设为来电铃声", "观看一段视频后即可将该铃声设为来电铃声", "去观看") {
    interface Listener {
        fun onClick()
    }

    override fun onSure() = listener.onClick()
}
