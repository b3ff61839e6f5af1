/*
 * Asks before the user agreement is withdrawn.
 */
package com.soldalin.callshow.dazzlecolor.dilog

import android.content.Context

/**
 * This is the confirm step before the agreement is withdrawn. The confirm button closes the
 * dialog, then calls sureListen, and does nothing more when sureListen is unset.
 */
class DeleteUserDialog(context: Context) :
    TipDialog(context, "撤销协议", "撤销协议后将清除本地数据并退出应用，确定撤销吗？", "确定") {
    interface OnClickListen {
        fun onClickSure()
    }

    var sureListen: OnClickListen? = null

    override fun onSure() {
        sureListen?.onClickSure()
    }
}
