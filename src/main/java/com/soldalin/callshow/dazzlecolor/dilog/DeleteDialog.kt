/*
 * The two steps of cancelling the account: mode 0 asks, mode 1 asks again.
 */
package com.soldalin.callshow.dazzlecolor.dilog

import android.content.Context

class DeleteDialog(context: Context, mode: Int) : TipDialog(
    context, "注销账号",
    if (mode == 0) "注销后将清除您在本应用中的全部数据，确定要注销吗？" else "数据清除后无法恢复，请再次确认是否注销。", "同意"
) {
    interface OnClickListen {
        fun onClickAgree()
    }

    var sureListen: OnClickListen? = null

    override fun onSure() {
        sureListen?.onClickAgree()
    }
}
