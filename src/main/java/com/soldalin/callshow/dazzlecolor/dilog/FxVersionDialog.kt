/*
 * Shows a newer version and opens its download; it cannot be cancelled when mustUpdate is "1".
 */
package com.soldalin.callshow.dazzlecolor.dilog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.soldalin.callshow.dazzlecolor.R

class FxVersionDialog(
    context: Context, versionId: String?, versionBody: String?,
    private val downloadUrl: String?, mustUpdate: String?
) : TipDialog(context, "发现新版本 V$versionId", versionBody, "立即更新") {
    init {
        val must = mustUpdate == "1"
        setCancelable(!must)
        findViewById<View>(R.id.tv_cancel).visibility = if (must) View.GONE else View.VISIBLE
    }

    override fun onSure() {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
    }
}
