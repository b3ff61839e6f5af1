/*
 * Asks before the app's cache is cleared.
 */
package com.soldalin.callshow.dazzlecolor.dilog

import android.content.Context

class DeleteCacheDialog(context: Context) : TipDialog(context, "清除缓存", "确定要清除应用缓存吗？", "清除") {
    interface Listener {
        fun onClick()
    }

    var sureListen: Listener? = null

    override fun onSure() {
        sureListen?.onClick()
    }
}
